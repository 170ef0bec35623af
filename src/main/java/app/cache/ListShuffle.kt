/*
 * Returns a shuffled copy of a list by swapping each index i with a random index from 0 to i.
 */
package app.cache

import java.util.Random

fun <E> List<E>.shuffled(): List<E> {
    val random = Random()
    val newList = mutableListOf<E>()
    newList.addAll(this)
    for (i in indices) newList.swap(
        i,
        random.nextInt(
            i + 1
        )
    )
    return newList
}

fun <E> MutableList<E>.swap(i: Int, j: Int) {
    val tmp = this[i]
    this[i] = this[j]
    this[j] = tmp
}
