package enumentries

/**
 * Returns a read-only [EnumEntries] list backed by [entries].
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
