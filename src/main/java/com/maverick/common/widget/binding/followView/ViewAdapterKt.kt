/*
 * Forwards follow clicks from FollowView to an optional action holder; null ignores them.
 */
package com.maverick.common.widget.binding.followView

import binding.Action
import binding.ActionHolder
import com.maverick.common.widget.FollowView

fun FollowView.bindOnFollowClick(onFollowClick: ActionHolder<Action>?) {
    setOnFollowClick {
        onFollowClick?.execute()
    }
}
