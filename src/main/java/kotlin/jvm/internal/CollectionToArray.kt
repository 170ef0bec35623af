@file:JvmName("CollectionToArray")

package kotlin.jvm.internal

// Copies the collection into a new array, growing it when the iterator yields
// more elements than the reported size and trimming it when it yields fewer.
fun toArray(collection: Collection<*>): Array<Any?> {
    // Size is only a hint; the loops trust the iterator, so concurrent changes don't overrun.
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result
                    // Grows by about 1.5x, e.g. 10 becomes 15.
                    var newSize = (i * 3 + 1).ushr(1)
                    // Int overflow makes newSize not exceed i; cap instead of wrapping.
                    if (newSize <= i) {
                        // No room left past the cap.
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Iterator ended early, so trim to the count actually read.
                    return result.copyOf(i)
                }
            }
        }
    }
    // Empty collection returns the shared zero-length array rather than allocating.
    return EMPTY
}

// Copies the collection into the given array when it fits, otherwise into a new
// array of the same component type; a fitting array gets a null after the last element.
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // Null array rejected before the collection is touched.
    if (array == null) throw NullPointerException()
    val size = collection.size
    var i = 0
    if (size == 0) {
        // Marks the end for callers that read until null.
        if (array.isNotEmpty()) array[0] = null
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                // New array keeps the caller's component type, so the cast holds.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result
                    var newSize = (i * 3 + 1).ushr(1)
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Only the caller's own array gets the null terminator; a grown copy is
                    // trimmed instead.
                    if (result === array) {
                        array[i] = null
                        return array
                    }
                    return result.copyOf(i)
                }
            }
        }
        // Size was non-zero but iterator was empty; treat as empty.
        if (array.isNotEmpty()) array[0] = null
    }
    return array
}

private val EMPTY = arrayOfNulls<Any?>(0)
