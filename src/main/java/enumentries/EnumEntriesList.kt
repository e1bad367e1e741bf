package enumentries

import java.io.Serializable

/**
 * Read-only list over the entries of an enum class, backed by the given array without copying it.
 */
public class EnumEntriesList<E>(private val entries: Array<E>) : EnumEntries<E>, AbstractList<E>(), Serializable
        where E : Enum<E> {

    override val size: Int get() = entries.size

    // Each entry sits at its ordinal, so a single array lookup decides membership.
    public override fun contains(element: E): Boolean {
        return entries.getOrNull(element.ordinal) == element
    }
    override fun get(index: Int): E = entries.getOrNull(index) ?: throw IndexOutOfBoundsException()

    public override fun indexOf(element: E): Int {
        return element.ordinal.takeIf { entries.getOrNull(it) == element } ?: -1
    }
    // Entries are unique, so the last index equals the first.
    public override fun lastIndexOf(element: E): Int {
        return indexOf(element)
    }
}
