/*
 * Event with an integer show field, declared var rather than Boolean.
 */
package com.maverick.base.event

data class HomeNavigationNavigateEvent(
    var show: Int
)
