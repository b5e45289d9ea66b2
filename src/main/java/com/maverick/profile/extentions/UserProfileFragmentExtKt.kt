/*
 * Extension functions that run the user profile screen: they wire debounced click handlers, decide
 * from a privacy bit and the relationship whether a profile is private, and rebuild the adapter's
 * item list. The "may know" suggestions start in refreshMayKnowList, which merges lobby friends,
 * guide cards and contact friends into friendsItem.mayKnowList and pushes them to the on-screen
 * view of the first FriendsProfileItem. handleIgnore sets a guide card's visible flag so later
 * refreshes leave that card out, then asks updateMayKnowInfo to drop it from the shown list.
 * refreshUserInfo swaps the header user and then reruns refreshMayKnowList. The functions that
 * touch views read them through the fragment's view, so they need that view to exist.
 */
package com.maverick.profile.extentions

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.entity.IgnoreBindPhoneNumber
import com.maverick.base.entity.IgnoreConnectContactFriend
import com.maverick.base.entity.IgnoreConnectFacebook
import com.maverick.base.entity.IgnoreFindSchoolFriend
import com.maverick.base.entity.IgnoreFindSnapFriend
import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.IgnoreType
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.SnapchatUtils
import com.maverick.base.util.UserManager
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.ProfileUserInfoViewHolder
import com.maverick.profile.entity.FriendsProfileItem
import com.maverick.profile.entity.ProfileSpacer
import com.maverick.profile.fragment.UserProfileFragment
import com.maverick.profile.widget.ProfileBanView
import com.maverick.profile.widget.ProfileInfoView
import relation.RelationshipUtils

        /**
         * Must run after the fragment's view is created, because every lookup here is cast or
         * asserted with !!, so a missing view or id throws. Each handler stores a new click time
         * only when a tap passes the check, and a passing tap runs that view's action.
         */
        fun UserProfileFragment.bindListener() {
            (view?.findViewById<View>(R.id.viewBanRoot) as ProfileBanView).binds()
            (view?.findViewById<View>(R.id.viewBanRoot) as ProfileBanView).onBanBackClick = {
                navigateUp()
            }

            // each click handler ignores repeated taps within 500 ms
            val imageProfileClose = view?.findViewById<View>(R.id.imageProfileClose)
            imageProfileClose!!.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // A Checkable view skips the time check entirely, so a toggle reacts to every tap.
                if (ClickTimeTracker.elapsedSince(imageProfileClose, uptimeMillis) > 500L || imageProfileClose is Checkable) {
                    ViewExtCalls.setLastClickTime(imageProfileClose, uptimeMillis)
                    navigateUp()
                }
            }
            val imageMuteNotification = view?.findViewById<View>(R.id.imageMuteNotification)
            imageMuteNotification!!.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSince(imageMuteNotification, uptimeMillis) > 500L || imageMuteNotification is Checkable) {
                    ViewExtCalls.setLastClickTime(imageMuteNotification, uptimeMillis)
                    showMuteNotificationDialog()
                }
            }
            val imageUnmuteNotification = view?.findViewById<View>(R.id.imageUnmuteNotification)
            imageUnmuteNotification!!.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSince(imageUnmuteNotification, uptimeMillis) > 500L || imageUnmuteNotification is Checkable) {
                    ViewExtCalls.setLastClickTime(imageUnmuteNotification, uptimeMillis)
                    showUnMuteNotificationDialog()
                }
            }
            val viewBanRoot = view?.findViewById<View>(R.id.viewBanRoot)
            // This handler only records the click time and runs no action; registering any
            // listener makes the view clickable, so taps on the ban overlay stop here.
            viewBanRoot!!.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSince(viewBanRoot, uptimeMillis) > 500L || viewBanRoot is Checkable) {
                    ViewExtCalls.setLastClickTime(viewBanRoot, uptimeMillis)
                }
            }
            val banMoreIv = view?.findViewById<View>(R.id.banMoreIv)
            banMoreIv!!.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSince(banMoreIv, uptimeMillis) > 500L || banMoreIv is Checkable) {
                    ViewExtCalls.setLastClickTime(banMoreIv, uptimeMillis)
                    // Logged under the fragment's tagName before the ban menu opens.
                    LogUtil.info(tagName, "initClick: showBanMoreDialog")
                    showBanMoreDialog()
                }
            }
            val imageProfileMore = view?.findViewById<View>(R.id.imageProfileMore)
            imageProfileMore!!.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSince(imageProfileMore, uptimeMillis) > 500L || imageProfileMore is Checkable) {
                    ViewExtCalls.setLastClickTime(imageProfileMore, uptimeMillis)
                    showBlockDialog()
                }
            }
        }

        /**
         * A profile counts as private when the bit with value 4 is set in privacySettings and the
         * relationship is not a friend. For example, privacySettings 6 gives 6 and 4 = 4, so it is
         * private for a non-friend; 3 gives 0, so it is never private.
         */
        fun User.isPrivateProfile(): Boolean {
            return (privacySettings and 4) == 4 && !RelationshipUtils.isFriend(relationship)
        }

        fun UserProfileFragment.refreshMayKnowList() {
            // Nothing is rebuilt unless the shown profile is private and belongs to another user;
            // otherwise mayKnowList and the view are left as they are.
            if (user.isPrivateProfile() && UserManager.isOtherUser(getUserId())) {
                val mayKnowLobbyFriend = HomeModule.getService().getMayKnowLobbyFriend()
                // With no lobby friends the whole list is empty, so guide cards and contact
                // friends are dropped as well.
                val mayKnowList: List<MayKnowBean> = if (mayKnowLobbyFriend.isEmpty()) {
                    emptyList()
                } else {
                    val list = ArrayList<MayKnowBean>()
                    val guideList = ArrayList<MayKnowBean>()
                    // A guide card is offered only while its visible flag is false, which
                    // handleIgnore sets to true when the card is ignored, its show-time record
                    // allows showing, and its own condition holds.
                    if (!FindSchoolFriendBean.visible
                        && HomeModule.getService().getFindSchoolShowTime().show
                        && UserManager.isSchoolFeatureEnabled()
                        && UserManager.needsSchoolInfo()
                    ) {
                        guideList.add(FindSchoolFriendBean)
                    }
                    if (!ConnectContactFriendBean.visible
                        && HomeModule.getService().getConnectContactShowTime().show
                        && AppPrefs.canShowConnectContact()
                    ) {
                        guideList.add(ConnectContactFriendBean)
                    }
                    // The phone card depends on the current user's phone number being null or
                    // blank.
                    if (!BindPhoneNumberBean.visible
                        && HomeModule.getService().getBindPhoneNumberShowTime().show
                        && UserManager.getMe().phoneNumber.isNullOrBlank()
                    ) {
                        guideList.add(BindPhoneNumberBean)
                    }
                    if (!FindSnapFriendBean.visible
                        && HomeModule.getService().getFindSnapChatShowTime().show
                        && SnapchatUtils.isSnapchatInstalled()
                    ) {
                        guideList.add(FindSnapFriendBean)
                    }
                    if (!ConnectFacebookBean.visible
                        && HomeModule.getService().getConnectFacebookShowTime().show
                        && UserManager.getMe().isUnConnectFacebook
                    ) {
                        guideList.add(ConnectFacebookBean)
                    }
                    // interleave lobby friends with the guide entries
                    val total = mayKnowLobbyFriend.size + guideList.size
                    // For lobby friends [A, B, C] and guides [G1, G2], total is 5 and the list
                    // becomes A, G1, B, G2, C. The index checks make the iterations past the
                    // longer list add nothing.
                    for (index in 0 until total) {
                        if (index < mayKnowLobbyFriend.size) {
                            list.add(mayKnowLobbyFriend[index])
                        }
                        if (index < guideList.size) {
                            list.add(guideList[index])
                        }
                    }
                    // Contact friends always come after the interleaved part and are not mixed in.
                    list.addAll(HomeModule.getService().getMayKnowContactFriend())
                    list
                }
                // Clearing first replaces the old suggestions instead of appending to them.
                friendsItem.mayKnowList.clear()
                friendsItem.mayKnowList.addAll(mayKnowList)

                // refresh
                var friendsProfileItemIndex = -1
                // Only the first FriendsProfileItem counts; the index stays -1 when the adapter
                // has none.
                getUserProfileAdapter().items.forEachIndexed { index, profileBaseItem ->
                    if (profileBaseItem is FriendsProfileItem && friendsProfileItemIndex < 0) {
                        friendsProfileItemIndex = index
                    }
                }
                if (friendsProfileItemIndex >= 0) {
                    // findViewHolderForAdapterPosition gives null when that row is not laid out,
                    // so the function returns. friendsItem.mayKnowList has already been updated at
                    // that point, and only the on-screen refresh is skipped.
                    val holder = ((view?.findViewById<View>(R.id.recyclerViewUserProfile) as RecyclerView).findViewHolderForAdapterPosition(
                        friendsProfileItemIndex) as? ProfileUserInfoViewHolder) ?: return
                    holder.itemView.findViewById<ProfileInfoView>(R.id.viewProfileUserInfo)
                        .refreshMayKnowFriends(friendsItem.mayKnowList)
                }
            }
        }

        /**
         * For the five guide card types, the bean's visible flag is set so refreshMayKnowList
         * skips it from then on, and the card is then removed from the shown list. A lobby friend
         * gets no flag and is only removed from the view. Any other IgnoreType does nothing.
         */
        fun UserProfileFragment.handleIgnore(
            ignoreType: IgnoreType,
            sourceTag: String,
        ) {
            if (ignoreType is IgnoreConnectContactFriend) {
                ConnectContactFriendBean.visible = true
                // Only the explore-tab source records the ignore: the show-time record's
                // ignoreCount goes up by one, its time becomes the current wall-clock time, and it
                // is saved under that card's key. Other sources only hide the card.
                if (sourceTag == "ignore_may_know_on_explore_tab_click") {
                    val connectContactShowTime = HomeModule.getService().getConnectContactShowTime()
                    // The record returned by the service is changed in place before saving, so the
                    // service's copy also reflects the ignore if it hands back a shared object.
                    connectContactShowTime.ignoreCount += 1
                    connectContactShowTime.time = System.currentTimeMillis()
                    AppPrefs.saveHallMayKnowShowTime(
                        connectContactShowTime,
                        "connect_contact_friend"
                    )
                }
                updateMayKnowInfo(ConnectContactFriendBean)
            } else if (ignoreType is IgnoreConnectFacebook) {
                ConnectFacebookBean.visible = true
                if (sourceTag == "ignore_may_know_on_explore_tab_click") {
                    val facebookShowTime = HomeModule.getService().getConnectFacebookShowTime()
                    facebookShowTime.ignoreCount += 1
                    facebookShowTime.time = System.currentTimeMillis()
                    AppPrefs.saveHallMayKnowShowTime(
                        facebookShowTime,
                        "facebook"
                    )
                }
                updateMayKnowInfo(
                    ConnectFacebookBean
                )
            } else if (ignoreType is IgnoreFindSnapFriend) {
                FindSnapFriendBean.visible = true
                if (sourceTag == "ignore_may_know_on_explore_tab_click") {
                    val findSnapChatShowTime = HomeModule.getService().getFindSnapChatShowTime()
                    findSnapChatShowTime.ignoreCount += 1
                    findSnapChatShowTime.time = System.currentTimeMillis()
                    AppPrefs.saveHallMayKnowShowTime(
                        findSnapChatShowTime,
                        "find_snapchat_friend"
                    )
                }
                updateMayKnowInfo(FindSnapFriendBean)
            } else if (ignoreType is IgnoreBindPhoneNumber) {
                BindPhoneNumberBean.visible = true
                if (sourceTag == "ignore_may_know_on_explore_tab_click") {
                    val showTime = HomeModule.getService().getBindPhoneNumberShowTime()
                    showTime.ignoreCount += 1
                    showTime.time = System.currentTimeMillis()
                    AppPrefs.saveHallMayKnowShowTime(
                        showTime,
                        "bind_phone_number"
                    )
                }
                updateMayKnowInfo(BindPhoneNumberBean)
            } else if (ignoreType is IgnoreFindSchoolFriend) {
                FindSchoolFriendBean.visible = true
                if (sourceTag == "ignore_may_know_on_explore_tab_click") {
                    val schoolShowTime = HomeModule.getService().getFindSchoolShowTime()
                    schoolShowTime.ignoreCount += 1
                    schoolShowTime.time = System.currentTimeMillis()
                    AppPrefs.saveHallMayKnowShowTime(
                        schoolShowTime,
                        "find_school_friend"
                    )
                }
                updateMayKnowInfo(FindSchoolFriendBean)
            } else if (ignoreType is IgnoreLobbyFriend) {
                // A fresh LobbyFriendBean wraps the ignored user's userPB, and the view matches it
                // for removal.
                updateMayKnowInfo(LobbyFriendBean(ignoreType.userPB))
            }
        }

        /**
         * Sets the new user on the first FriendsProfileItem in the adapter and rebinds its row if
         * that row is on screen, then refreshes the suggestions. refreshMayKnowList checks the
         * fragment's own user property, not this parameter.
         */
        fun UserProfileFragment.refreshUserInfo(user: User) {

            LogUtil.info(tagName, "refreshUserInfo:  ")
        val indexOfFirst = getUserProfileAdapter().items.indexOfFirst {
            it is FriendsProfileItem
        }
        if (indexOfFirst >= 0) {
            val item = getUserProfileAdapter().items[indexOfFirst]
            if (item is FriendsProfileItem) {
                // The stored item is changed in place, so a later bind of that row shows the new
                // user even when no holder is visible now.
                item.user = user
            }
            val holder = (view?.findViewById<View>(R.id.recyclerViewUserProfile) as RecyclerView).findViewHolderForAdapterPosition(indexOfFirst) as? ProfileUserInfoViewHolder
            // The visible row is bound to a new FriendsProfileItem built from the user, not to the
            // stored item.
            holder?.bindData(FriendsProfileItem(user))
        }

            // refresh may know list
            refreshMayKnowList()
        }

        /**
         * Rebuilds the list in a fixed order: friendsItem, then catchUpState, then profileState,
         * then pageState with the user items. For another user's private profile only friendsItem
         * remains, because each later step requires a non-private profile or the user's own
         * profile.
         */
        fun UserProfileFragment.refreshProfileItems() {
            LogUtil.info(tagName, "refresh:  ")
            // refresh header items
            val adapter = getUserProfileAdapter()
            // The adapter is cleared first, so items are never duplicated across refreshes.
            adapter.clear()
            adapter.items.add(friendsItem)
            // catchUpState appears only for another user whose profile is not private and whose
            // relationship allows catching up.
            if (UserManager.isOtherUser(adapter.userId) && !user.isPrivateProfile() && RelationshipUtils.canCatchUp(user.relationship)) {
                adapter.items.add(catchUpState)
            }


            // profileState is skipped when its persons list is empty, even for the user's own
            // profile.
            if (!user.isPrivateProfile() || UserManager.isMe(adapter.userId)) {
                if (profileState.userList.personsList.isNotEmpty()) {
                    adapter.items.add(profileState)
                }
            }
            // 添加其它内容项
            if (UserManager.isOtherUser(adapter.userId) && userItems.isNotEmpty() && !user.isPrivateProfile()) {
                // For another user, pageState is added only together with a non-empty userItems.
                adapter.items.add(pageState)
                adapter.items.addAll(userItems)
            }

            // For the user's own profile, pageState and a ProfileSpacer are added even when
            // userItems is empty.
            if (UserManager.isMe(adapter.userId)) {
                adapter.items.add(pageState)
                adapter.items.add(ProfileSpacer())
                adapter.items.addAll(userItems)
            }

            // A full notify is used because the list was rebuilt from scratch and no per-item
            // changes are tracked.
            adapter.notifyDataSetChanged()
        }

        /**
         * Asks the on-screen info view of the first FriendsProfileItem to remove the given bean.
         * friendsItem.mayKnowList is not changed here, so the removal is not in the stored list.
         */
        fun UserProfileFragment.updateMayKnowInfo(mayKnowBean: MayKnowBean) {
            var friendsProfileItemIndex = -1
            getUserProfileAdapter().items.forEachIndexed { index, profileBaseItem ->
                if (profileBaseItem is FriendsProfileItem && friendsProfileItemIndex < 0) {
                    friendsProfileItemIndex = index
                }
            }
            if (friendsProfileItemIndex >= 0) {
                // If that row is not laid out, the removal is skipped entirely.
                val holder = ((view?.findViewById<View>(R.id.recyclerViewUserProfile) as RecyclerView).findViewHolderForAdapterPosition(
                    friendsProfileItemIndex) as? ProfileUserInfoViewHolder) ?: return
                holder.itemView.findViewById<ProfileInfoView>(R.id.viewProfileUserInfo).notifyMayKnowRemoveFromList(mayKnowBean)
            }
        }
