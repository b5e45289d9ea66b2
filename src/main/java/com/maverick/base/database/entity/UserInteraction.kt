package com.maverick.base.database.entity

import java.io.Serializable

/**
 * A data model class that stores a user's id and interaction timestamp.
 *
 * @property userId user's id
 * @property interactionTime timestamp when an interaction occurred
 */
open class UserInteraction(
    var userId: String = "",
    var interactionTime: Long = 0,
) : Serializable
