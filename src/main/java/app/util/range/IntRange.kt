/*
 * An integer range with step 1 whose empty instances all compare and hash alike. The Suppress
 * annotation gives access to stdlib members that are normally hidden, such as the IntProgression
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.util.range

class IntRange(
	start: Int,
	endInclusive: Int
) : IntProgression(start, endInclusive, 1) {
	companion object {
		private val EMPTY = IntRange(1, 0)
		val emptyRange get() = EMPTY
	}

	val startValue: Int? get() = first
	val endValue: Int? get() = last

	// all empty ranges are equal to each other
	override fun equals(other: Any?): Boolean = other is IntRange &&
			(isEmpty() && other.isEmpty() ||
					(first == other.first && last == other.last))

	/**
	 * Every empty range hashes to -1, so the hash agrees with equals.
	 */
	override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

	override fun isEmpty(): Boolean = first > last

	override fun toString(): String = "$first..$last"
}
