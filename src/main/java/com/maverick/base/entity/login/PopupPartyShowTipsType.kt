/*
 * Tip phases. PopupPartyTipsData stores their ordinals, so reordering them changes what stored
 * values mean.
 */
package com.maverick.base.entity.login

enum class PopupPartyShowTipsType {
    START,
    END,
}
