/*
 * MediaSink fixed to MediaData items, adding no members of its own.
 */
package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.MediaSink

abstract class MediaItemBuffer : MediaSink<MediaData>()
