/*
 * Immutable coordinate pair; the constructor takes longitude before latitude.
 */
package com.maverick.base.entity

data class LocationData(
    val longitude: Double,
    val latitude: Double
)
