/*
 * Provides String comparisons with an ignoreCase option. The case-sensitive paths call
 * java.lang.String methods directly, and the case-insensitive paths go through regionMatches.
 */
package text

public fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
    if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)

public fun String.endsWith(suffix: String, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase) {
        return (this as java.lang.String).endsWith(suffix)
    }
    // Compares the last suffix.length characters. If the suffix is longer than the string, the
    // offset is negative and regionMatches returns false.
    return regionMatches(length - suffix.length, suffix, 0, suffix.length, ignoreCase = true)
}

public fun equalsImpl(thiz: String?, other: String?, ignoreCase: Boolean): Boolean =
    if (thiz == null) other == null
    else if (!ignoreCase) thiz.equals(other)
    else (thiz as java.lang.String).equalsIgnoreCase(other)

/**
 * True for empty text or when every character is whitespace.
 */
public fun CharSequence.isBlank(): Boolean = isEmpty() || indices.all { this[it].isWhitespace() }

public fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase) {
        return (this as java.lang.String).startsWith(prefix)
    }
    return regionMatches(0, prefix, 0, prefix.length, ignoreCase)
}
