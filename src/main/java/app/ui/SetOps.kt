/*
 * Collection helpers that return new collections. Sets get plus and minus. Lists get a match test,
 * random picking, swapping and shuffling.
 */
package app.ui

import java.util.ArrayList
import java.util.HashSet
import java.util.Random
import kotlin.math.min

operator fun <E> Set<E>.plus(element: E): Set<E> {
    val mutableSet = this.toMutableSet()
    mutableSet.add(element)
    return mutableSet
}

operator fun <E> Set<E>.minus(element: E): Set<E> {
    val mutableSet = this.toMutableSet()
    mutableSet.remove(element)
    return mutableSet
}

inline fun <E> List<E>.anyMatching(closure: (E) -> Boolean): Boolean {
    // Filters the whole list first, so the closure runs on every element with no early exit.
    return this.filter(closure).isNotEmpty()
}

// Picks up to count elements at distinct random indices.
fun <E> List<E>.takeRandom(count: Int): List<E> {
    // Caps the draw count at the list size so the loop can finish, for example count 10 on 4 items
    // gives all 4.
    val n = min(size, count)
    val random = Random()
    val indices = HashSet<Int>(n, 1F)
    val result = ArrayList<E>(n)
    // Draws random indices until n distinct ones are found, skipping repeats, so the result keeps
    // draw order.
    while (indices.size < n) {
        val index = random.nextInt(this.size)
        if (indices.add(index)) {
            result.add(this[index])
        }
    }
    return result
}

fun <E> MutableList<E>.swap(index1: Int, index2: Int) {
    val old = this[index1]
    this[index1] = this[index2]
    this[index2] = old
}

/**
 * Copies the receiver, which stays unchanged.
 */
fun <E> List<E>.shuffled(): List<E> {
    val random = Random()
    val result = mutableListOf<E>().apply { addAll(this@shuffled) }
    val size = size

    for (i in 0 until size) {
        // Swaps each position with a random index up to it, so every order is equally likely.
        result.swap(i, random.nextInt(i + 1))
    }

    return result
}
