/*
 * Event pairing an IgnoreType value with a string tag naming its source.
 */
package com.maverick.base.event

import com.maverick.base.entity.IgnoreType

data class IgnoreEvent(
    val ignoreType: IgnoreType,
    val sourceTag: String
)
