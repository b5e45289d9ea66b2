/*
 * Adapts Java's ThreadLocalRandom to the kotlin.random.Random API. Each call draws from the
 * calling thread's own generator, so the instance itself holds no random state.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * @description: 基于ThreadLocalRandom（Java支持）的kotlin Random实现
 */
class ThreadLocalRandomSource : kotlin.random.Random() {
    /**
     * The generator is fetched anew on each access and never stored, since
     * ThreadLocalRandom.current() belongs to the calling thread.
     */
    val impl: Random get() = ThreadLocalRandom.current()

    /** The upper [bitCount] bits of a random int (0 for bitCount 0), as kotlin.random.Random wants. */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = impl.nextInt()
    /**
     * Java's bounded calls throw IllegalArgumentException when the bound is not positive.
     */
    override fun nextInt(until: Int): Int = impl.nextInt(until)
    override fun nextLong(): Long = impl.nextLong()
    override fun nextBoolean(): Boolean = impl.nextBoolean()
    override fun nextDouble(): Double = impl.nextDouble()
    override fun nextFloat(): Float = impl.nextFloat()
    override fun nextBytes(array: ByteArray): ByteArray = array.also { impl.nextBytes(it) }
    /**
     * These ranged overloads forward straight to Java, which throws IllegalArgumentException when
     * from is not below until.
     */
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
