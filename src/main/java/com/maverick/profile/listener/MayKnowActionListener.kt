/*
 * Click callbacks for a may-know and find-friends section; each gets a Context, and item clicks
 * also carry the tapped LobbyFriendBean, ContactFriendBean or MayKnowBean.
 */
package com.maverick.profile.listener

import android.content.Context
import com.maverick.base.entity.MayKnowBean
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.LobbyFriendBean

interface MayKnowActionListener {
    fun onFindFriendsClick(context: Context)
    fun onSectionItemClick(context: Context, entry:LobbyFriendBean)
    fun onViewAllClick(context: Context)
    fun onDismissClick(context: Context)
    fun onSkipClick(context: Context)
    fun onCardClick(context: Context,item: ContactFriendBean)
    fun onRetryClick(context: Context)
    fun onMayKnowClick(context: Context,item: MayKnowBean)
}
