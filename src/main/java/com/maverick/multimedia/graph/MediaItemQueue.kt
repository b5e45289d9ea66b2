/*
 * BaseMediaQueue fixed to MediaData items, adding no members of its own.
 */
package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.BaseMediaQueue

abstract class MediaItemQueue : BaseMediaQueue<MediaData>()
