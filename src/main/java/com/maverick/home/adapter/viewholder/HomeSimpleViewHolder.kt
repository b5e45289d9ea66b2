/*
 * Shows a placeholder banner whose title depends on the user's popup-party groups and on whether
 * they have already called today. A tap sends an analytics event and then opens the popup-party
 * tip screen. The subtitle is the same text for every state.
 */
package com.maverick.home.adapter.viewholder


import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseViewHolder
import app.home.item.PlaceholderListItem
import com.maverick.lobby.R

@SuppressLint("ClickableViewAccessibility")
class HomeSimpleViewHolder(
    parent: ViewGroup,
    val context: Context = parent.context,
    itemView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_home_banner_placeholder, parent, false)
) : BaseViewHolder(itemView) {

    init {
        itemView.setOnClickListener(
            PopupPartyClickListener(false, itemView, 500L, false, this)
        )
    }

    fun bindPopupPartyBanner(data: PlaceholderListItem, position: Int){
        super.bindTo(position)
        // The groups are fetched again on each bind, so the title reflects their state at bind
        // time.
        val myPopupFriendGroups = GroupModule.service.fetchMyEnablePopupPartyAndNotMuteGroup()
        // This is true only if some group has more than one member. For example, member counts [1,
        // 1] give false, and [1, 3] give true.
        val myPopupFriend = myPopupFriendGroups.any {
            it.memberCount > 1
        }
        // The cases are checked in order, so the no-friend title wins even if the user has already
        // called. For example, groups [1, 1] show the no-friend title whatever isPopUpPartyCalled
        // is. Groups [3] with isPopUpPartyCalled true show the tmr title, and with it false show
        // the today title.
        val titleDesc = when {
            myPopupFriendGroups.isNullOrEmpty() || !myPopupFriend -> {
                itemView.context.getString(R.string.homepage_popup_party_nofriend_title)
            }
            UserManager.loginUser.isPopUpPartyCalled -> {
                itemView.context.getString(R.string.homepage_popup_party_tmr_title)
            }
            else -> {
                itemView.context.getString(R.string.homepage_popup_party_today_title)
            }
        }
        itemView.findViewById<TextView>(R.id.textBannerTitle).text = titleDesc
        itemView.findViewById<TextView>(R.id.textBannerSubtitle).text = itemView.context.getString(R.string.homepage_catchupcall_subtitle)
    }

    private class PopupPartyClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        private val holder: HomeSimpleViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            // The analytics event is sent before the tip screen is launched.
            PopupPartyAmp.tapPopUpPartyInfoButtonReport2()
            // The enum ordinals are passed as ints, so reordering PopupPartyTipsSource or
            // PopupPartyShowTipsType changes the values sent.
            LoginModule.service.launchPopupPartyTip(
                holder.context, PopupPartyTipsData(
                    PopupPartyTipsSource.INVITE_POP_CLICK.ordinal,
                    PopupPartyShowTipsType.START.ordinal,
                    false
                )
            )
        }
    }
}
