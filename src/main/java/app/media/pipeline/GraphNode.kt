/*
 * Declares a named, tagged node with a port count, six suspending calls, and input nodes listed
 * per port.
 */
package app.media.pipeline

interface GraphNode<D : NodeData> {

    val name: String

    val tag: String

    val portCount: Int

    suspend fun initialize()

    suspend fun release()

    suspend fun flush()


    suspend fun process()

    suspend fun render()

    suspend fun finish()

    fun getInputs(port: Int): List<GraphNode<D>>
}
