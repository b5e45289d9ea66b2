/*
 * A MediaNode subtype adding no behaviour of its own, left open for subclassing.
 */
package media.graph

import com.maverick.multimedia.graph.base.MediaNode

open class MediaGraphNode : MediaNode()
