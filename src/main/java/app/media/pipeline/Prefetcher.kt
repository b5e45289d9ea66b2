/*
 * Declares suspending start, stop and warmUp calls, each defaulting maxQueue to 1.
 */
package app.media.pipeline

interface Prefetcher<D : NodeData> {
    suspend fun start(maxQueue: Int = 1)
    suspend fun stop(maxQueue: Int = 1)
    suspend fun warmUp(maxQueue: Int = 1)
}
