/*
 * Displays the logged-in user's avatar in the home header plus a red dot. Init only inflates the
 * layout, so the host must call updateMyHead to fill in or refresh both.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

class HomeHeaderView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_header, this, true)
    }

    fun updateMyHead() {
        // The same white placeholder drawable is passed for both drawable arguments.
        findViewById<MovingHeadView>(R.id.imageMyHead).setImage(
            UserManager.getLoginUser().smallUserProfilePhoto,
            R.drawable.base_avatar_placeholder_white,
            R.drawable.base_avatar_placeholder_white
        )
        // The dot shows when the user still has the default profile photo or has no phone number;
        // it hides only when both are set.
        findViewById<View>(R.id.viewRedPointForHead).setVisible(UserManager.getLoginUser().isDefaultPfp || UserManager.isPhoneNumberEmpty())
    }
}
