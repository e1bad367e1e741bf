/*
 * Iterates an array both ways from a start index, throwing past either end.
 */
package collections.persistent

import java.util.NoSuchElementException

internal class PersistentArrayIterator<out E>(
	val buffer: Array<@UnsafeVariance E>,
	index: Int,
	size: Int
) : AbstractPersistentIterator<E>(index, size) {

	override fun next(): E {
		if (!hasNext()) throw NoSuchElementException()

		// Reads the element first, then advances currentIndex.
		return buffer[currentIndex++]
	}

	override fun previous(): E {
		if (!hasPrevious()) throw NoSuchElementException()

		// Steps currentIndex back first, then reads.
		return buffer[--currentIndex]
	}

}
