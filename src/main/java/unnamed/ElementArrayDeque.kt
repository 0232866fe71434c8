/*
 * An array-backed list whose valid elements sit in slots 0 to size - 1. get rejects indices
 * outside that range, and removeAt closes the gap a removal leaves.
 */
package unnamed

class ElementArrayDeque<E> : ReadOnlyListBase<E>() {
    private val elementData: Array<Any?> = EMPTY_ELEMENTS
    override var size = 0
        private set

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): E = if (index in 0..<size) elementData[index] as E else throw IndexOutOfBoundsException("index: $index, size: $size")

    /**
     * get runs first, so a bad index throws before any copy. With size 4, removing index 1 moves
     * slots 2 and 3 down, nulls slot 3, and size becomes 3.
     */
    override fun removeAt(index: Int): E = get(index).also {
        System.arraycopy(elementData, index + 1, elementData, index, size - index - 1)
        elementData[--size] = null
    }

    companion object {
        @JvmField
        val EMPTY_ELEMENTS: Array<Any?> = arrayOfNulls<Any>(0)

        /**
         * Calculates the new array capacity: the old capacity multiplied by 1.5,
         * at least [minCapacity], and capped near Int.MAX_VALUE.
         */
        fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
            val SOFT_MAX_ARRAY_LENGTH = Int.MAX_VALUE - 8
            val MAX_ARRAY_LENGTH = Int.MAX_VALUE

            // overflow-conscious code
            var newCapacity = oldCapacity + (oldCapacity shr 1)
            // For example, oldCapacity 10 with minCapacity 11 gives 15, and oldCapacity 0 with
            // minCapacity 1 gives 0, which is raised to 1.
            if (newCapacity - minCapacity < 0) newCapacity = minCapacity

            return if (newCapacity - SOFT_MAX_ARRAY_LENGTH > 0)
                if (minCapacity > SOFT_MAX_ARRAY_LENGTH)
                    MAX_ARRAY_LENGTH
                else SOFT_MAX_ARRAY_LENGTH
            else
                newCapacity
        }
    }
}
