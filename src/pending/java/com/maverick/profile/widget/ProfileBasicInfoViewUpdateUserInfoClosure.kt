/*
 * Handles a tap on a badge at a given position: the position indexes the user's badge list, an
 * authentication badge shows its description in a dialog, a group badge opens its redirect URL,
 * and other badges do nothing.
 */
package com.maverick.profile.widget

import android.view.View
import com.maverick.base.database.entity.User
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.modules.GroupModule
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import image.ImageLoader

class ProfileBasicInfoViewUpdateUserInfoClosure(val user: User, val owner: ProfileBasicInfoView) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        val item = ImageLoader.getBadgeList(user) as ArrayList<LobbyBadgeBean>
        // Indexes directly, so a position outside the list throws instead of being ignored.
        val badgeItem = item[position]
        when {
            ImageLoader.isAuthenticationBadge(badgeItem.name) -> {
                CommonConfirmOnlySubtitleDialog(owner.context).showDialog(user.authenticationDesc)
            }
            ImageLoader.isGroupBadge(badgeItem.name) -> {
                // Fetches the badge list again rather than reusing badgeItem, so it relies on
                // getBadgeList returning the same order on both calls.
                GroupModule.service.launchGroupWeb((ImageLoader.getBadgeList(user) as ArrayList<LobbyBadgeBean>)[position].redirectUrl)
            }
        }
    }
}
