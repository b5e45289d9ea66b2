/*
 * A MediaQueue subtype with no added behaviour, left open for further subclassing.
 */
package media.graph

import com.maverick.multimedia.graph.MediaQueue

open class MediaGraphQueue : MediaQueue()
