/*
 * Shows a fixed connect-contacts row with a stock avatar and title, and reports taps through the
 * nullable onConnectContactClick callback. binds() must run for taps to be handled, because it
 * attaches the ripple background and the debounced listener. update() only fills in the content.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class MorePartyConnectContactView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * While this is null, accepted taps do nothing, because the listener invokes it with a safe
     * call.
     */
    var onConnectContactClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_more_party_conect_contact, this, true)
    }

    fun binds() {
        findViewById<FrameLayout>(R.id.viewConnect).let {
            RippleUtil.applyRippleBackground(it, 8f)

        }
        // Each binds() call installs a new listener that replaces the previous one.
        findViewById<FrameLayout>(R.id.viewConnect).let { it.setOnClickListener(ConnectContactClickListener(it, this)) }

    }

    fun update() {
        GlideUtils.with(context).load(R.drawable.ic_contact_42)
            .into(findViewById<CircleImageView>(R.id.imageFriendAvatar))
        findViewById<TextView>(R.id.textFriendName).text =
            context.getString(R.string.friends_allow_contact_title)

    }
}
