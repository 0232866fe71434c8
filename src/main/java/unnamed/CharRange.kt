/*
 * An inclusive character range with step 1 that is empty when its first character comes after its
 * last, with all empty ranges counted as equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed


public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1) {

    public override fun isEmpty(): Boolean =
        first > last

    /**
     * Every empty range hashes to -1 to agree with equals; 'a'..'c' gives 97 * 31 + 99 = 3106.
     */
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else first.code * 31 + last.code

    public override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    public override fun toString(): String =
        "$first..$last"

    public companion object {
        public val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
