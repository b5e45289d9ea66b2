/*
 * Pairs a user_id with a flag for whether the camera is on.
 */
package com.maverick.base.entity.feed

data class MetaItem(
    var user_id: String,
    var turn_on_camera: Boolean
)
