/*
 * Keys and values live in parallel arrays ordered by HashCodes.hash. Lookup is a binary search,
 * and scanCollisions checks neighbours that share a hash. put is the only way to change the map.
 * size counts the filled slots, and both arrays double when full.
 */
package util.sortedmap

import hashing.HashCodes

/**
 * Map from object keys to int values, kept sorted by the keys' hash codes and matched by identity.
 */
class SortedHashIntMap {

    /**
     * Starts with four slots; every slot at or past size is null.
     */
    var keys: Array<Any?> = Array(4, { index -> null })
        private set
    var values: IntArray = IntArray(4)
        private set

    var size: Int = 0
        private set

    /**
     * Returns the previous value for an existing key, or -1 when the key was newly inserted.
     */
    fun put(key: Any, value: Int): Int {
        var previousValue: Int
        var index: Int

        if(size > 0) {
            index = findIndex(key)

            if(index >= 0) {
                previousValue = values[index]
                values[index] = value

                return previousValue
            }
        }
        else index = -1

        // This decodes findIndex's -(position+1). For example, -3 means insert at 2. An empty map
        // uses -1, which means insert at 0.
        index = -index - 1

        if(size == keys.size) {

            // Growth copies the tail one slot to the right and the head unchanged, leaving
            // position index free in one pass.
            val newKeys = Array<Any?>(keys.size * 2, { null})
            val newValues = IntArray(keys.size * 2)

            keys.copyInto(newKeys, index + 1, index, size)
            values.copyInto(newValues, index + 1, index, size)

            keys.copyInto(newKeys, 0, 0, index)
            values.copyInto(newValues, 0, 0, index)

            keys = newKeys
            values = newValues
        }
        else {
            // copyInto handles the overlapping copy within the same array, shifting the tail right
            // by one.
            keys.copyInto(keys, index + 1, index, size)
            values.copyInto(values, index + 1, index, size)
        }

        keys[index] = key
        values[index] = value

        size += 1

        return -1
    }

    private fun findIndex(key: Any): Int {
        var low = 0
        var high = size - 1

        val hashCode = HashCodes.hash(key)

        while(low <= high) {

            var mid = (low + high).ushr(1)

            val testKey = keys[mid]
            val testHashCode = HashCodes.hash(testKey)

            if (testHashCode < hashCode)
                low = mid + 1
            else if (testHashCode > hashCode)
                high = mid - 1
            else {
                // Keys are matched by identity. Two equal but distinct keys are separate entries.
                if(key === testKey)
                    return mid

                return scanCollisions(mid, key, hashCode)
            }
        }

        // For hashes [5, 9, 12] and a key hashing to 10, low ends at 2, so this returns -3.
        return -(low + 1)
    }

    /**
     * Searches the run of equal hashes in both directions from index. If the key is not found, it
     * returns the negative encoding of the slot just past the run, so a new key joins the end of
     * that run.
     */
    private fun scanCollisions(index: Int, key: Any, hashCode: Int): Int {
        val keys = keys
        var i = index
        val n = size

        // Scan to the beginning of the run
        while (--i > -1) {

            val testKey = keys[i]

            if(testKey === key)
                return i
            else if (HashCodes.hash(testKey) != hashCode)
                break
        }

        i = index
        // Scan to the end of the run
        while (++i < n) {

            val testKey = keys[i]

            if(testKey === key)
                return i
            else if (HashCodes.hash(testKey) != hashCode)
                return -(i + 1)  // Not found
        }

        return -(n + 1)  // Not found
    }
}
