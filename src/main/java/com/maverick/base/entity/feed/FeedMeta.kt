/*
 * Pairs a list of MetaItem entries with a room_id string.
 */
package com.maverick.base.entity.feed

data class FeedMeta(
    var metas: List<MetaItem>,
    var room_id: String
)
