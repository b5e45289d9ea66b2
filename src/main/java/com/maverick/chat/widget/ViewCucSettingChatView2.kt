/*
 * A tappable card in a one-to-one chat that shows catch-up call info for one bound user and opens
 * that user's profile on tap. bindTo must run first: it stores the user id that the visibility
 * checks and the click listener read later, and hides the card. updateUserRelationShip and
 * updateView both end by setting visibility from whether catch-up calls are enabled for that user.
 * notificationHeight records the laid-out height when shown and 0 when hidden.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.disableView
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.util.LogUtil
import com.maverick.common.home.CatchUpCallManager
import com.maverick.common.widget.ViewCatchUpCallInfoView
import com.maverick.lobby.R
import app.room.mode.RoomModeUtils
import app.chat.isSpecialUserType

class ViewCucSettingChatView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "ViewCucSettingChatView2"
    }

    /**
     * Stays empty until bindTo runs; canShow, the visibility checks and the click listener all
     * read it at call time rather than capturing it.
     */
    private var userId: String

    var notificationHeight = 0

    var showKeyBoard = false


    init {
        LayoutInflater.from(context).inflate(R.layout.view_cuc_setting_chat2, this, true)
        initClick()
        userId = ""
    }

    /**
     * Checks run in order: a shown keyboard hides the card, a special user type shows it, and
     * otherwise the relationship must be speaker mode and the user must not have blocked the
     * current user.
     */
    private fun canShow(): Boolean {

        if (showKeyBoard) {
            return false
        }
        val user = AppUserManager.getUserById(userId, false)
        if (user.isSpecialUserType()) {
            LogUtil.debugWithTag(TAG, "canShow====>  isGuest  true")
            return true
        }
        if (RoomModeUtils.isSpeakerMode(user.relationship) && !user.blockedMe) {
            return true
        }
        LogUtil.debugWithTag(TAG, "canShow====>false")
        return false
    }

    private fun updateHeight(newHeight: Int) {
        if (notificationHeight != newHeight) {
            notificationHeight = newHeight
        }
    }


    /**
     * Hides the card and re-registers the click listener, so an update call must follow before the
     * card shows again.
     */
    fun bindTo(userId: String) {
        this.userId = userId
        findViewById<ViewCatchUpCallInfoView>(R.id.viewCatchUpCallInfo).bindTo(userId)
        setViewVisible(false)
        initClick()
    }

    fun initClick() {
        setOnClickListener(ProfileClickListener(this, 500, true, this))
    }

    /**
     * Animates scale and alpha toward 1 when showing and toward 0.7 and 0 when hiding, then on
     * every call sets visibility from whether catch-up calls are enabled for userId, overriding
     * the requested state.
     */
    fun setAnimateVisible(visible: Boolean) {
        if (visible) {
            if (!isViewVisible()) {
                setViewVisible(true)
                animate().scaleX(1f).scaleY(1f).alpha(1f).start()
            }
        } else {
            if (isViewVisible()) {
                animate().scaleX(0.7f).scaleY(0.7f).alpha(0f)
                    .withEndAction { setViewVisible(false) }.start()
            }
        }
        if (CatchUpCallManager.instance.isCatchUpCallEnabled(userId)) {
            setViewVisible(true)
        } else {
            setViewVisible(false)
        }
    }

    fun updateUserRelationShip() {
        if (canShow()) {
            setAnimateVisible(true)
            LogUtil.debugWithTag(TAG, "updateUserRelationShip====>canShow")
            // Stores the current laid-out height; a hidden card records 0 instead.
            updateHeight(height)


        } else {
            setAnimateVisible(false)
            LogUtil.debugWithTag(
                TAG,
                "setAnimateVisible====>updateUserRelationShip= false---${isViewVisible()}"
            )
            updateHeight(0)
        }
    }

    /**
     * Refreshes the subtitle text, then sets visibility straight from the catch-up setting without
     * animation.
     */
    fun updateView() {
        findViewById<ViewCatchUpCallInfoView>(R.id.viewCatchUpCallInfo)
            .updateView(subTitle = context.getString(R.string.chat_bubble_partyturnedon_text))
        if (CatchUpCallManager.instance.isCatchUpCallEnabled(userId)) {
            setViewVisible(true)
        } else {
            setViewVisible(false)
        }
    }

    // Debounced click that opens the bound user's profile
    class ProfileClickListener(
        private val target: View, private val debounceMillis: Long,
        private val disableOnClick: Boolean, private val chatView: ViewCucSettingChatView2
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            LogUtil.info("APP_CLICK_TAG", view.toString())
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce example with the 500 ms window: after a click at 1,000 ms, one at 1,700 ms
            // passes because 700 > 500, while one at 1,300 ms is ignored.
            if (ClickTimeTracker.timeSinceLastClick(
                    target,
                    currentTimeMillis
                ) > debounceMillis || target is Checkable
            ) {
                target.setLastClickTime(currentTimeMillis)
                if (disableOnClick) {
                    target.disableView()
                }
                val service: IProfileProvider = ProfileModule.getService()
                // The user is looked up from AppUserManager at click time, so the profile follows
                // the latest bindTo.
                service.toProfileAct(
                    chatView.context, UserProfileIntent(AppUserManager.getUserById(chatView.userId))
                )
            }
        }
    }

}
