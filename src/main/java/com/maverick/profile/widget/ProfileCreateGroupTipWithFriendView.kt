/*
 * A rounded, rippled tip cell that suggests creating a group with a specific user. It inflates its
 * layout once in init. update then puts the user's nickname into the title and can be called again
 * whenever the user changes.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R

class ProfileCreateGroupTipWithFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_create_group_tip_with_friend, this, true)
        // Applies the ripple to the whole cell, with a corner radius of 16.
        RippleUtil.applyRippleBackground(this, 16f)
    }

    fun update(user: User) {
        // Fills the title by inserting the nickname into a format string resource.
        findViewById<TextView>(R.id.textTitle).text = context.getFormattedString(R.string.profile_no_mutual_party_group_cell_title, user.nickname)
    }
}
