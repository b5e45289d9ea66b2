/*
 * Shows a profile's mutual-groups section: a list of shared groups, or a create-group tip when the
 * known list is empty. Callers use updateMutualGroup, which stores the list, shows the list stub
 * when it is non-empty, and then calls update to decide which tip to show. The list and both tips
 * come from ViewStubs and are inflated on demand. Each is hidden at the start of a refresh, so
 * results from an earlier call do not linger. A tap on the friend tip goes through
 * ThrottledClickListener, which passes the profile user's uid to onCreateGroupClick.
 */
package com.maverick.profile.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R
import app.room.mode.RoomModeUtils

class ProfileMutualGroupSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * A null value means no list has been supplied. update shows a tip only when the list is
     * non-null and empty, so the null default of updateMutualGroup shows neither tip.
     */
    private var groupList: List<Group>? = null

    private var viewMutualGroup: MutualGroupRecyclerView? = null
    private var createGroupTipWithFriend: ProfileCreateGroupTipWithFriendView? = null
    private var createGroupTipWithStranger: ProfileCreateGroupTipWithStrangerView? = null
    /**
     * The default does nothing. Whoever owns this view assigns it to handle create-group taps from
     * the friend tip.
     */
    var onCreateGroupClick: (uid: String) -> Unit = { _ -> }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_profile_mutual_group_section, this, true)

    }

    fun update(
        user: User
    ) {
        // Both tips are hidden first, so at most one of them is visible after this call, even when
        // the user's relationship has changed since the previous call.
        createGroupTipWithFriend?.setVisible(false)
        createGroupTipWithStranger?.setVisible(false)
        if (groupList != null && groupList!!.isEmpty()) {
            // Hosts and speakers, as decided from the relationship, get the friend tip, which is
            // filled from the user and made clickable. Everyone else gets the stranger tip, which
            // gets no update call and no listener.
            if (RoomModeUtils.isHostOrSpeaker(user.relationship)) {
                createGroupTipWithFriend = inflateViewStub<ProfileCreateGroupTipWithFriendView>(
                    this@ProfileMutualGroupSectionView,
                    findViewById<ViewStub>(R.id.viewStubCreateGroupTipWithFriend),
                    R.id.viewCreateGroupTipWithFriend,
                )?.also { view ->
                    view.update(user)
                }
                createGroupTipWithFriend?.setVisible(true)
                // A new listener is set on each update, which replaces the previous one and
                // captures the current user.
                createGroupTipWithFriend?.setOnClickListener(
                    ThrottledClickListener(
                        view = createGroupTipWithFriend!!,
                        user = user,
                        owner = this,
                    )
                )

            } else {
                createGroupTipWithStranger =
                    inflateViewStub<ProfileCreateGroupTipWithStrangerView>(
                        this@ProfileMutualGroupSectionView,
                        findViewById<ViewStub>(R.id.viewStubCreateGroupTipWithStranger),
                        R.id.viewCreateGroupTipWithStranger,
                    )

                createGroupTipWithStranger?.setVisible(true)
            }
        }
    }

    fun updateMutualGroup(
        groupList: List<Group>? = null,
        user: User
    ) {
        // The previous list is hidden before the new data is checked, so a null or empty groupList
        // leaves it hidden.
        viewMutualGroup?.setVisible(false)
        this.groupList = groupList
        if (!groupList.isNullOrEmpty()) {
            viewMutualGroup =
                inflateViewStub<MutualGroupRecyclerView>(
                    this@ProfileMutualGroupSectionView,
                    findViewById<ViewStub>(R.id.viewStubMutualGroup),
                    R.id.viewMutualGroup,
                )?.also { view ->
                    view.setVisible(true)
                }
            viewMutualGroup?.update(groupList)
        }
        // Must run after this.groupList is assigned, because update reads the field to decide
        // which tip to show.
        update(user)
    }

    /**
     * By default it uses a 500 ms window and no vibration. In this file it is built only with
     * view, user and owner, so those defaults apply.
     */
    class ThrottledClickListener(
        private val interval: Long = 500,
        private val vibrateBeforeClick: Boolean = false,
        private val vibrateAfterClick: Boolean = false,
        private val view: View,
        private val user: User,
        private val owner: ProfileMutualGroupSectionView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Logging happens before throttling, so clicks that are later dropped are still
            // logged.
            ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick)
                vibrate()

            val clickTime = SystemClock.uptimeMillis()
            // Ignore repeated clicks within the interval, except on checkable views
            if (ClickTimeTracker.getLastClickTime(view, clickTime) <= interval) {
                if (view is Checkable) {

                } else {
                    return
                }
            }
            // The time is recorded only for accepted clicks, because a dropped click returns
            // before reaching this line.
            view.setLastClickTime(clickTime)
            if (vibrateAfterClick)
                vibrate()
            (view as ProfileCreateGroupTipWithFriendView).let {
                owner.onCreateGroupClick(user.uid)
            }


        }

    }
}
