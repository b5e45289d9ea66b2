/*
 * Enum of the two screen-size categories, LARGE and SMALL.
 */
package com.maverick.base.util.screen

enum class ScreenType {
    LARGE,
    SMALL
}
