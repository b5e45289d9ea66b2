/*
 * Lists the variants of the entry animation for the peek camera, with one default and three
 * directional ones.
 */
package com.maverick.base.modules.peek_ui

enum class EnterPeekCameraAmin {
    SHOW_ANIM_DEFAULT,
    SHOW_ANIM_FROM_TOP_TO_BOTTOM,
    SHOW_ANIM_FROM_BOTTOM_TO_TOP,
    SHOW_ANIM_FROM_RIGHT_TO_LEFT,
}
