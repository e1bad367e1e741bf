/*
 * Maps object keys to object values using two parallel arrays sorted by HashCodes.hash, with keys
 * matched by identity. indexOfKey does a binary search plus a collision scan, and get,
 * containsKey, remove and put all go through it. put inserts at the position that a negative
 * result encodes and doubles the arrays when full. remove shifts later entries left. Slots at or
 * past size are kept null.
 */
package util.sortedmap

import hashing.HashCodes

class SortedObjectMap(initialCapacity: Int = 16) {

    var keys = Array<Any?>(initialCapacity, { null })
        private set
    var values = Array<Any?>(initialCapacity, { null })
        private set

    var size: Int = 0
        private set

    /**
     * Keeps the current capacity and nulls every slot.
     */
    fun clear() {
        size = 0

        keys.fill(null)
        values.fill(null)
    }

    fun containsKey(key: Any): Boolean {
        return indexOfKey(key) >= 0
    }

    /**
     * Returns the key's slot, or -(insertion position + 1) when absent. With hashes [5, 9, 12], a
     * missing key hashing to 10 yields -3.
     */
    private fun indexOfKey(key: Any): Int {

        val hashCode = HashCodes.hash(key)

        var low = 0
        var high = size - 1

        while(low <= high) {

            val mid = (low + high).ushr(1)

            val testKey = keys[mid]
            val testHashCode = HashCodes.hash(testKey)

            if (testHashCode < hashCode)
                low = mid + 1
            else if (testHashCode > hashCode)
                high = mid - 1
            else {
                if(key === testKey)
                    return mid

                // A matching hash on another key means an equal-hash run; scanCollisions searches
                // it both ways.
                return scanCollisions(mid, key, hashCode)
            }
        }

        return -(low + 1)
    }

    private fun scanCollisions(index: Int, key: Any, hashCode: Int): Int {
        val keys = keys
        val n = size

        // Scan to the beginning of the run
        var i = index
        while (--i > -1) {

            val testKey = keys[i]

            if(testKey === key)
                return i
            else if (HashCodes.hash(testKey) != hashCode)
                break
        }

        // Scan to the end of the run
        i = index
        while (++i < n) {

            val testKey = keys[i]

            if(testKey === key)
                return i
            else if (HashCodes.hash(testKey) != hashCode)
                // The run has ended without a match, so a new key would go at i, right after the
                // run.
                return -(i + 1)  // Not found
        }

        return -(n + 1)  // Not found
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    operator fun get(key: Any): Any? {
        val index = indexOfKey(key)

        if(index >= 0)
            return values[index]

        return null
    }

    fun isNotEmpty(): Boolean {
        return size > 0
    }

    /**
     * Example: removing the key at 1 from [a, b, c] shifts c into slot 1, nulls slot 2, and leaves
     * size 2.
     */
    fun remove(key: Any): Any? {
        val index = indexOfKey(key)

        if(index >= 0) {
            val value = values[index]
            val arrayLength = size

            keys.copyInto(keys, index, index + 1, arrayLength)
            values.copyInto(values, index, index + 1, arrayLength)

            keys[arrayLength - 1] = null
            values[arrayLength - 1] = null

            size -= 1
            return value
        }
        return null
    }

    /**
     * Updates the value in place when the key is present. Otherwise it inserts at the decoded
     * position, shifting later entries right.
     */
    fun put(key: Any, value: Any?) {

        val keys = this.keys
        val values = this.values
        val arrayLength = this.size

        val idx = indexOfKey(key)

        if(idx >= 0)  // Already contained?
            values[idx] = value
        else {  // Not contained so insert at position -(idx)-1
            // Example: -3 becomes insertion position 2.
            val insertPostIndex = -(idx) - 1

            // Use a keys array of double the length when the current one is full
            val newKeys =
                    if (keys.size != arrayLength) keys
                    else  Array<Any?>(arrayLength * 2, { null })

            // When the arrays are full, newKeys is a fresh array. The tail is copied shifted by
            // one and the head is copied unshifted. When the arrays are not full, only the tail
            // moves, in place.
            keys.copyInto(newKeys, insertPostIndex + 1, insertPostIndex, arrayLength)
            if(keys.size == arrayLength) {
                keys.copyInto(newKeys, 0, 0, insertPostIndex)
            }
            newKeys[insertPostIndex] = key
            this.keys = newKeys

            // Use a values array of double the length when the current one is full
            val newValues =
                    if (values.size != arrayLength) values
                    else  Array<Any?>(arrayLength * 2, { null })

            values.copyInto(newValues, insertPostIndex + 1, insertPostIndex, arrayLength)
            if(values.size == arrayLength) {
                values.copyInto(newValues, 0, 0, insertPostIndex)
            }
            newValues[insertPostIndex] = value
            this.values = newValues

            // Size is set only after both arrays hold the new entry.
            this.size = arrayLength + 1
        }
    }
}
