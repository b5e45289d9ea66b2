/*
 * Base graph item carrying a mutable priority and timestamp, both zero by default.
 */
package com.maverick.multimedia.graph

import app.media.pipeline.NodeData

open class MediaData : NodeData {
    open var priority: Int = 0
    open var timestamp: Long = 0
}
