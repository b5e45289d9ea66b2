/*
 * Factory that gives every queue slot a new MediaGraphQueue; the index argument does not change
 * what gets built.
 */
package media.graph

import com.maverick.multimedia.graph.BaseQueueFactory
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaQueue

open class GraphQueueFactory : BaseQueueFactory() {
  override fun createMediaQueue(index: Int): BaseMediaQueue<MediaData> = MediaGraphQueue()
}
