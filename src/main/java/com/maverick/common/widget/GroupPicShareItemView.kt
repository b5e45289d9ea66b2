/*
 * Shows a three-row share panel (Lobby, Snap, Ins) for a group photo and mirrors each row's
 * selection into a GroupPicShareViewModel. bindTo must run before Snap or Ins is tapped, since
 * their handlers reach the lateinit viewModel through selectItem. bindTo snapshots the view
 * model's user, group and flags, builds the Lobby label, then reapplies Lobby through selectItem.
 * selectItem keeps Snap and Ins exclusive, routes Lobby through updateData, and raises the loading
 * flag on every call.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.setCorners
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.util.AppContext
import com.maverick.base.util.FontUtil
import com.maverick.base.util.LogUtil
import com.maverick.chat.controller.StringToastHelper
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class GroupPicShareItemView : LinearLayout {
    var feedShareTitle: String = context.getString(R.string.group_photo_share_to_feed)
    private lateinit var viewModel: GroupPicShareViewModel
    private var selectSnap = false
    private var selectIns = false
    private var selectLobby = false
    /**
     * userChecked and groupChecked keep the values read in bindTo, so updateData can restore them
     * after updateCheckedUI nulls the view model's copies.
     */
    var userChecked: User? = null
    var groupChecked: Group? = null
    var feedChecked = false
    /**
     * Each updateCheckedUI call resets this to true and sets it false outside a video chat. While
     * it is false, selectItem forces Lobby unselected.
     */
    private var ableSelectLobby = true//默认可以选中
    /**
     * Copied from viewModel.cancelled in bindTo. While false, Lobby taps show a toast instead of
     * toggling.
     */
    var isMeInVideoChat = false

    enum class GroupPicShareType {
        Snap, Ins, Lobby
    }

    /**
     * Appends the separator only to non-empty text: "A" becomes "A & ", while "" stays "".
     */
    private fun addString(str: String): String {
        return if (str.isNotEmpty()) {
            "$str & "
        } else {
            str
        }
    }

    /**
     * Rounds Lobby's top corners and Ins's bottom corners by 8 dp and leaves Snap square, so the
     * rows form one rounded block when stacked in that order.
     */
    private fun initClick() {
        val shareGroupPicLobby: LinearLayout = findViewById(R.id.viewShareGroupPicLobby)
        shareGroupPicLobby.setCorners(
            topLeft = 8f.dpToPx(), topRight = 8f.dpToPx(), bottomRight = 0f, bottomLeft = 0f
        )
        val shareGroupPicSnap: LinearLayout = findViewById(R.id.viewShareGroupPicSnap)
        shareGroupPicSnap.setCorners(topLeft = 0f, topRight = 0f, bottomRight = 0f, bottomLeft = 0f)
        val shareGroupPicIns: LinearLayout = findViewById(R.id.viewShareGroupPicIns)
        shareGroupPicIns.setCorners(
            topLeft = 0f, topRight = 0f, bottomRight = 8f.dpToPx(), bottomLeft = 8f.dpToPx()
        )
        // Taps within 500 ms of the previous one are ignored
        shareGroupPicLobby.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val now = SystemClock.uptimeMillis()
            // Each row keeps its own last-click time, so taps on different rows do not throttle
            // each other.
            if (ClickTimeTracker.elapsedSinceLastClick(shareGroupPicLobby, now) > 500L
                || shareGroupPicLobby is Checkable
            ) {
                shareGroupPicLobby.recordClick(now)
                if (!isMeInVideoChat) {
                    StringToastHelper.showStringToast(
                        R.string.room_end_groupphoto_sharing_disabled_toast,
                        AppContext.getContext()
                    )
                } else {
                    // Passing the inverse of the current flag makes each accepted tap toggle the
                    // row.
                    selectItem(GroupPicShareType.Lobby, !selectLobby)
                }
            }
        }
        shareGroupPicIns.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(shareGroupPicIns, now) > 500L
                || shareGroupPicIns is Checkable
            ) {
                shareGroupPicIns.recordClick(now)
                selectItem(GroupPicShareType.Ins, !selectIns)
            }
        }
        shareGroupPicSnap.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(shareGroupPicSnap, now) > 500L
                || shareGroupPicSnap is Checkable
            ) {
                shareGroupPicSnap.recordClick(now)
                selectItem(GroupPicShareType.Snap, !selectSnap)
            }
        }
    }

    private fun selectChoseImageView(selected: Boolean, imgChose: ImageView) {
        imgChose.setBackgroundResource(
            if (selected) R.drawable.ic_group_pic_share_select
            else R.drawable.ic_group_pic_share_unselect
        )
    }

    /**
     * Calling without select clears the given row.
     */
    internal fun selectItem(extraType: GroupPicShareType, select: Boolean = false) {
        when (extraType) {
            GroupPicShareType.Lobby -> {
                // When Lobby is disabled, select is ignored: the row is cleared, its label is
                // dimmed to colorWhite50 and its icon is fully desaturated.
                if (ableSelectLobby) {
                    selectLobby = select
                    // updateData reads selectLobby, so it must run after the field is assigned.
                    updateData()
                    selectChoseImageView(
                        selectLobby, findViewById(R.id.imageShareGroupPicLobbyChose)
                    )
                    findViewById<TextView>(R.id.textShareGroupPicLobby).setTextColor(
                        resources.getColor(R.color.colorWhite)
                    )
                    findViewById<CircleImageView>(R.id.imageShareGroupPicLobbyIcon).setSaturation(1f)
                } else {
                    selectLobby = false
                    updateData()
                    findViewById<TextView>(R.id.textShareGroupPicLobby).setTextColor(
                        resources.getColor(R.color.colorWhite50)
                    )
                    selectChoseImageView(
                        selectLobby, findViewById(R.id.imageShareGroupPicLobbyChose)
                    )
                    findViewById<CircleImageView>(R.id.imageShareGroupPicLobbyIcon).setSaturation(0f)
                }
            }
            GroupPicShareType.Snap -> {
                // Snap and Ins exclude each other, so choosing either one first clears the other's
                // flag and check mark.
                if (selectIns) {
                    selectIns = false
                    selectChoseImageView(
                        false,
                        findViewById(R.id.imageShareGroupPicInsChose)
                    )
                }
                selectSnap = select
                selectChoseImageView(selectSnap, findViewById(R.id.imageShareGroupPicSnapChose))
                viewModel.inRoom = selectSnap
            }
            GroupPicShareType.Ins -> {
                if (selectSnap) {
                    selectSnap = false
                    selectChoseImageView(false, findViewById(R.id.imageShareGroupPicSnapChose))
                }
                selectIns = select
                selectChoseImageView(selectIns, findViewById(R.id.imageShareGroupPicInsChose))
                viewModel.inviteMode = selectIns
            }
        }
        // LiveData accepts a direct value set only on the main thread, so other threads post it
        // and the value lands later.
        val loading = viewModel.loading
        if (isMainThread()) {
            loading.value = true
        } else {
            loading.postValue(true)
        }
        LogUtil.debug("selectItem===>selectLobby=$selectLobby----selectSnap=$selectSnap---selectIns=$selectIns")
    }

    private fun selectText(selected: Boolean, textView: TextView) {
        textView.setTypeface(
            if (selected) {
                FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_regular)
            } else {
                FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium)
            }, Typeface.NORMAL
        )
    }

    /**
     * The label is feedShareTitle plus the user's nickname, or else the group's name: title "A"
     * and nickname "B" give "A & B". While requesting, Lobby stays selectable and selected.
     * Otherwise Lobby is selected only if a user or group exists, and outside a video chat both
     * are cleared and Lobby becomes unselectable.
     */
    private fun updateCheckedUI() {
        ableSelectLobby = true
        var title = feedShareTitle
        if (viewModel.requesting) {
            selectLobby = true
            if (viewModel.user != null) {
                title = addString(title) + viewModel.user!!.nickname
            } else if (viewModel.group != null) {
                title = addString(title) + viewModel.group!!.name
            }
        } else {
            if (viewModel.user != null) {
                title = addString(title) + viewModel.user!!.nickname
                selectLobby = true
            } else if (viewModel.group != null) {
                title = addString(title) + viewModel.group!!.name
                selectLobby = true
            }
            if (!isMeInVideoChat) {
                viewModel.user = null
                viewModel.group = null
                ableSelectLobby = false
            }
        }

        LogUtil.debug("updateCheckedUI====>ableSelectLobby=$ableSelectLobby---feedChecked=${viewModel.requesting}---userChecked=${viewModel.user}--groupChecked=${viewModel.group}")
        findViewById<TextView>(R.id.textShareGroupPicLobby).text = title

    }

    /**
     * A selected Lobby writes the bindTo snapshots back, and sets requesting only in a video chat.
     * Deselecting clears user, group and requesting together.
     */
    private fun updateData() {
        if (selectLobby) {
            viewModel.group = groupChecked
            viewModel.user = userChecked
            if (isMeInVideoChat) {
                viewModel.requesting = true
            }
        } else {
            viewModel.user = null
            viewModel.group = null
            viewModel.requesting = false
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come first because initClick looks up rows that this layout adds.
        LayoutInflater.from(context).inflate(R.layout.layout_group_pic_share_item, this, true)
        this.setBackgroundResource(R.drawable.solid_white10_radius16_bg)
        this.orientation = VERTICAL
        initClick()
    }

    /**
     * The snapshots must come before updateCheckedUI, which may null the view model's user and
     * group. Example: outside a video chat, with a user and no request, Lobby ends up selected but
     * unselectable. The following selectItem then clears it, greys it out and leaves user and
     * group null.
     */
    fun bindTo(viewModel: GroupPicShareViewModel) {
        this.viewModel = viewModel
        userChecked = viewModel.user
        groupChecked = viewModel.group
        feedChecked = viewModel.requesting
        isMeInVideoChat = viewModel.cancelled
        updateCheckedUI()
        selectItem(GroupPicShareType.Lobby,this.selectLobby)
    }
}
