/*
 * Marker MediaData item with no extra state; queueInitialEvents offers one into each queue.
 */
package com.maverick.multimedia.graph

class EndOfStreamData : MediaData()
