/*
 * A tappable card in group chat settings that shows how often popup parties happen when that
 * feature is enabled, and opens the group settings screen on tap. updateView must run first to
 * store groupId, which setAnimateVisible and the click listener later resolve through
 * GroupModule.service. Except for the early return on a private group, setAnimateVisible ends by
 * setting visibility from isGroupPopupPartyEnabled.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.disableView
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import app.chat.isPrivate

class ViewCucSettingGroupView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var groupId: String

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cuc_setting_group2, this, true)
        initClick()
        groupId = ""
    }

    fun initClick() {
        setOnClickListener(GroupSettingClickListener(this, 500, true, this))
    }

    fun setAnimateVisible(visible: Boolean) {
        // Read before the animation branch so that the final visibility step can use it.
        val isEnabled = GroupModule.service.isGroupPopupPartyEnabled(groupId)
        if (visible) {
            if (!isViewVisible()) {
                // A private group returns here, before the final visibility step, so a hidden card
                // stays hidden.
                if (GroupModule.service.getGroupById(groupId).isPrivate()) {
                    return
                }
                setViewVisible(true)
                animate().scaleX(1f).scaleY(1f).alpha(1f).start()
            }
        } else {
            if (isViewVisible()) {
                animate().scaleX(0.7f).scaleY(0.7f).alpha(0f)
                    .withEndAction { setViewVisible(false) }.start()
            }
        }

        if (isEnabled) {
            setViewVisible(true)
        } else {
            setViewVisible(false)
        }
    }

    /**
     * Stores groupId for later calls and for the click listener, then sets visibility without
     * animation.
     */
    fun updateView(groupId: String) {
        this.groupId = groupId

        val isEnabled = GroupModule.service.isGroupPopupPartyEnabled(groupId)
        setViewVisible(isEnabled)
        if (isEnabled) {
            // partyFrequency picks the wording: 1 selects the singular string, and any other
            // value, such as 3, selects the plural one; both are formatted with the number as
            // text.
            val times = GroupModule.service.getGroupById(groupId).partyFrequency
            findViewById<TextView>(R.id.textGroupCatchUpCallSubTitle).text = context.getString(
                if (times == 1) R.string.group_settings_popup_party_subtitle_singular else R.string.group_settings_popup_party_subtitle,
                times.toString()
            )
        }
    }

    // Debounced click that opens the bound group's settings
    class GroupSettingClickListener(
        private val target: View, private val debounceMillis: Long,
        private val disableOnClick: Boolean, private val groupView: ViewCucSettingGroupView2
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            LogUtil.info("APP_CLICK_TAG", view.toString())
            val currentTimeMillis = System.currentTimeMillis()
            // This is the same 500 ms debounce as the chat card: the click passes only if more
            // than debounceMillis have elapsed since the last recorded click, or if the target is
            // Checkable.
            if (ClickTimeTracker.timeSinceLastClick(
                    target,
                    currentTimeMillis
                ) > debounceMillis || target is Checkable
            ) {
                target.setLastClickTime(currentTimeMillis)
                if (disableOnClick) {
                    target.disableView()
                }
                GroupModule.service.launchGroupSettingFragment(GroupModule.service.getGroupById(groupView.groupId))
            }
        }
    }

}
