/*
 * Parses strings in a given radix into Int or Long. Empty input, a lone sign, a bad digit or an
 * out-of-range value returns null instead of throwing. Both parsers build the value as a negative
 * number and negate it only at the end, because the negative range holds one more value than the
 * positive one. The overloads without a radix pass 10.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package text

public fun String.toIntOrNull(): Int? {
    return toIntOrNull(10)
}

public fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    // '+' and '-' both sort below '0', so only such characters are treated as a possible sign; any
    // other of them returns null.
    if (firstChar < '0') { // Possible leading sign
        start = 1

        // Negative results may reach Int.MIN_VALUE, while positive ones are capped at
        // -Int.MAX_VALUE before the final negation.
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Int.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Int.MAX_VALUE
            }
            else -> return null
        }
        if (length == 1) return null // Cannot have lone "+" or "-"
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    // Starts as a sentinel; while limitBeforeMul still equals it, the exact bound limit / radix
    // has not been computed yet.
    val limitForMaxRadix = -59652323
    var limitBeforeMul: Int = limitForMaxRadix
    var result = 0
    for (i in start until length) {
        val digit = digitOf(this[i], radix)
        if (digit < 0) return null
        // Below the exact bound, multiplying by radix would pass limit, so the input is rejected.
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    // Result will overflow even if multiplied 'radix' times.
                    return null
                }
            } else {
                return null
            }
        }

        val resultBeforeAdd = result * radix
        // Tests resultBeforeAdd - digit < limit without doing the subtraction, which could itself
        // overflow.
        if (resultBeforeAdd < limit + digit) {
            return null
        }

        result = resultBeforeAdd - digit
    }
    // For "-12", result goes 0, -1, -12 and is returned as is; for "12", the same -12 is negated
    // to 12.
    return if (isNegative) result else -result
}

public fun String.toLongOrNull(): Long? {
    return toLongOrNull(10)
}

public fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        start = 1

        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Long.MAX_VALUE
            }
            else -> return null
        }
        if (length == 1) return null // Cannot have lone "+" or "-"
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    // Same sentinel scheme as the Int parser, using Long limits.
    val limitForMaxRadix = -256204778801521550L
    var limitBeforeMul = limitForMaxRadix
    var result: Long = 0

    for (i in start until length) {
        val digit = digitOf(this[i], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    // Result will overflow even if multiplied 'radix' times.
                    return null
                }
            } else {
                // Result will overflow if multiplied
                return null
            }
        }

        val resultBeforeAdd = result * radix
        if (resultBeforeAdd < limit + digit) {
            return null
        }
        result = resultBeforeAdd - digit
    }

    return if (isNegative) result else -result
}
