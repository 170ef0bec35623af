/*
 * Re-indents multi-line text by stripping the smallest common indent and prefixing each line with
 * a new indent.
 */
package text

private fun indentFunction(indent: String): (String) -> String {
    return when {
        indent.isEmpty() -> { it -> it }
        else -> { it -> indent.plus(it) }
    }
}

/**
 * Index of the first non-whitespace character, or the full length for an all-whitespace line.
 */
private fun indentWidth(str: String): Int {
    for (index in str.indices) {
        if (!str[index].isWhitespace()) return index
    }
    return str.length
}

public fun String.replaceIndent(newIndent: String): String {
    val lines = lines()
    val nonEmptyLines = lines.filterNot { it.isBlank() }
    // Blank lines are ignored when taking the minimum, so they never lower it. For "  a" and "
    // b", indentMin is 2, giving "a" and "  b" before the new prefix.
    val indentMin = nonEmptyLines.map { indentWidth(it) }.minOrNull() ?: 0

    val sb = StringBuilder(length + newIndent.length * lines.size)
    val indentFunction = indentFunction(newIndent)
    val lastIndex = lines.lastIndex

    // Blank first and last lines are dropped
    lines.mapIndexedNotNull { i, line ->
        if ((i == 0 || i == lastIndex) && line.isBlank()) null
        else line.drop(indentMin).let(indentFunction)
    }.joinTo(sb, "\n")

    return sb.toString()
}

public fun String.trimIndent(): String {
    return replaceIndent("")
}
