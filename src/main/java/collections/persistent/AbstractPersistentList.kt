/*
 * Supplies list operations in terms of indexOf and listIterator for persistent list
 * implementations.
 */
package collections.persistent

import q0.c_2
import q0.e_2

internal abstract class AbstractPersistentList<out E> : AbstractList<E>(), e_2<E> {
	override fun subList(fromIndex: Int, toIndex: Int): c_2<E> {
		return super<e_2>.subList(fromIndex, toIndex)
	}

	override fun addAll(elements: Collection<@UnsafeVariance E>): e_2<E> {
		return this.i().apply { addAll(elements) }.d()
	}

	override fun contains(element: @UnsafeVariance E): Boolean {
		// indexOf returns -1 for a missing element.
		return indexOf(element) != -1
	}

	override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
		// An empty collection is always contained.
		if (elements.isEmpty()) return true

		return elements.all { contains(it) }
	}

	override fun iterator(): Iterator<E> {
		return listIterator()
	}

	override fun listIterator(): ListIterator<E> {
		return listIterator(0)
	}

	override fun remove(element: @UnsafeVariance E): e_2<E> {
		val index = indexOf(element)
		// When the element is absent, the same instance is returned unchanged.
		return if (index != -1) {
			S(index)
		} else {
			this
		}
	}

	override fun removeAll(elements: Collection<@UnsafeVariance E>): e_2<E> {
		return W { it in elements }
	}
}
