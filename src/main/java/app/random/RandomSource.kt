package app.random

import app.platform.RandomFactory
import java.io.Serializable

/**
 * Callers may use RandomSource.Default directly as an instance.
 */
public abstract class RandomSource {
    public abstract fun nextInt(): Int
    public abstract fun nextIntBounded(bound: Int): Int

    // The companion is itself a RandomSource that delegates to the platform implementation.
    public companion object Default : RandomSource(), Serializable {
        /**
         * Resolved once when the companion is initialised and reused for every call.
         */
        private val impl: RandomSource = RandomFactory.create()

        override fun nextInt(): Int = impl.nextInt()

        override fun nextIntBounded(bound: Int): Int = impl.nextIntBounded(bound)
    }
}
