/*
 * Declares the three suspending writes shared by DAOs of type T.
 */
package app.asset

interface ItemUpdater<T> {
    /**
     * All three writes may suspend.
     */
    suspend fun insertItem(item: T): Long
    suspend fun insertItems(changes: List<T>)
    suspend fun updateItem(item: T): Any
}
