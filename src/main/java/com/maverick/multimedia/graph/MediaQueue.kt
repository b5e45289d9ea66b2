package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.BaseMediaQueue

/**
 * The plain queue of MediaData between two graph nodes.
 */
open class MediaQueue : BaseMediaQueue<MediaData>()
