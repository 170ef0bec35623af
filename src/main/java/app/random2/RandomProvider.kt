/*
 * Supplies BaseRandom with the calling thread's ThreadLocalRandom rather than a shared generator.
 */
package app.random2

import app.random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : BaseRandom() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
