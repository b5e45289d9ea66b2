/*
 * A vertical LinearLayout that inflates its share-logo layout when built; update() then sets its
 * subtitle text from the number of cached users and UserHandles.mentionHandle.
 */
package com.maverick.common.widget.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.maverick.base.manager.user.AppUserManager
import com.maverick.common.profile.UserHandles
import com.maverick.lobby.R

class ShareLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // The children are attached to this view, which lets update() look up textLogoSubtitle
        // here.
        LayoutInflater.from(context).inflate(R.layout.view_share_logo, this, true)
        orientation = VERTICAL
    }

    fun update() {
        val size = AppUserManager.getCachedUsers().size
        // Zero and one cached users both use the singular string; three users pass "3" as the
        // plural's second argument.
        if (size <= 1) {
            findViewById<TextView>(R.id.textLogoSubtitle).text =
                context.getString(R.string.sharing_social_proof_single, UserHandles.mentionHandle)
        } else {
            findViewById<TextView>(R.id.textLogoSubtitle).text =
                context.getString(
                    R.string.sharing_social_proof_plural,
                    UserHandles.mentionHandle,
                    size.toString()
                )
        }
    }
}
