/*
 * Returns System.identityHashCode, so a class's own hashCode() override never affects it.
 */
package hashing

/**
 * The hash that identity-keyed maps sort their keys by: the object's identity hash, not its
 * hashCode(), so equal but distinct keys hash apart. Null hashes to 0.
 */
object HashCodes {
    fun hash(value: Any?): Int = System.identityHashCode(value)
}
