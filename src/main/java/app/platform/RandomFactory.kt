package app.platform

import app.random.PlatformRandom
import app.random.RandomSource

// Picks the platform's default RandomSource: one java.util.Random per thread.
object RandomFactory {
    /**
     * Each call builds a new PlatformRandom instance.
     */
    fun create(): RandomSource = PlatformRandom()
}
