/*
 * Keeps up to ten ints by slot index, with a bitmask marking which slots are filled.
 */
package app.sparse

class SlotArray {
    // Bit i of mask is set when values[i] holds a value.
    var mask = 0
    val values = IntArray(10)
    /**
     * For mask 0b10010, slots 1 and 4 are filled, so size is 2.
     */
    val size get() = Integer.bitCount(mask)
    /**
     * Ignores mask, so a slot that was never put reads as 0.
     */
    fun valueAt(i: Int) = values[i]

    val value1: Int get() = if (mask and (1 shl 1) != 0) values[1] else -1

    val value7: Int get() = if (mask and (1 shl 7) != 0) values[7] else 65535

    val value4: Int get() = if (mask and (1 shl 4) != 0) values[4] else Int.MAX_VALUE

    fun value5(default: Int): Int {
        return if (mask and (1 shl 5) != 0) values[5] else default
    }

    fun has(i: Int): Boolean {
        return mask.and(1 shl i) != 0
    }

    fun putAll(other: SlotArray) {
        for (i in 0..9) {
            if (other.has(i)) put(i, other.valueAt(i))
        }
    }

    fun put(i: Int, value: Int): SlotArray {
        // Indices outside 0..9 change nothing, and this is returned either way for chaining.
        if (i in values.indices) {
            mask = mask.or(1.shl(i))
            values[i] = value
        }

        return this
    }

    companion object {}
}
