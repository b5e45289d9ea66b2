/*
 * Maps each feed state to the Int stored in Feed.state.
 */
package com.maverick.base.entity.feed

enum class FeedState(val value: Int) {
    FeedSending(1),
    FeedDefault(0),
    FeedError(-1)
}
