package app.random

import java.util.Random

// RandomSource backed by the java.util.Random that getRandom() hands out.
abstract class RandomBase : RandomSource() {
    abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()

    /**
     * bound must be positive; java.util.Random throws IllegalArgumentException otherwise.
     */
    override fun nextIntBounded(bound: Int): Int = getRandom().nextInt(bound)
}

typealias BaseRandom = RandomBase
