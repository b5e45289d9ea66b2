/*
 * Provider that creates a fresh MediaGraphQueue for each requested index, ignoring the index value
 * itself.
 */
package media.graph

import com.maverick.multimedia.graph.BaseQueueProvider
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaQueue

open class GraphQueueProvider : BaseQueueProvider() {
  override fun createMediaQueue(index: Int): BaseMediaQueue<MediaData> = MediaGraphQueue()
}
