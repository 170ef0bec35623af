/*
 * Supplies RandomBase with one java.util.Random per thread, created on that thread's first
 * getRandom call, so threads never share an instance.
 */
package app.random

import java.util.Random

class PlatformRandom : RandomBase() {

    private val implStorage = RandomStorage()
    override fun getRandom(): Random = implStorage.get()

    // Holds one Random instance per thread.
    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
