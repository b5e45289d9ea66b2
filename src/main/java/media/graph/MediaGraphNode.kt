package media.graph

import com.maverick.multimedia.graph.MediaNode

/**
 * Adds nothing to MediaNode; exists as a distinct subtype.
 */
open class MediaGraphNode : MediaNode()
