/*
 * Declares five popup-party states; ordinals follow the declared order, START being 0.
 */
package com.maverick.base.modules.group

enum class PopupPartyState {
    START,
    LOCKED,
    UNLOCKED,
    END,
    EXPIRED
}
