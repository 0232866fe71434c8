/*
 * Steps from first toward last by step and includes last, so first 1, last 5 and step 2 yield 1,
 * 3, 5.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(
    first: Int,
    private val last: Int,
    private val step: Int
) : IntIterator() {


    private var hasMore = if (step > 0) first <= last else first >= last
    /**
     * An empty range stores last here. nextInt then takes the last branch and throws.
     */
    private var next: Int = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }

}
