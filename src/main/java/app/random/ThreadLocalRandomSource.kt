package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * @description: 基于ThreadLocalRandom（Java支持）的kotlin Random实现
 */
class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * impl is read on every call, so each thread gets its own ThreadLocalRandom.current() and
     * never a generator cached from another thread.
     */
    override val impl: Random get() = ThreadLocalRandom.current()
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
