/*
 * Implements the profile module's service interface and is registered with ARouter under
 * PROFILE_SERVICE, so it can be looked up by that path. Each call opens one destination in one of
 * three ways: an ARouter path built through ARouterLazyInitDelegate, startActivity with an
 * explicit Intent, or a global action on the main navigation graph through HomeNavigator. The only
 * state is the isDebugCheer flag, which only setDebugCheer writes. Two methods return configured
 * fragments for the caller to host, and two format counts with a threshold of 10000.
 */
package com.maverick.profile

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.QABEANKEY
import com.maverick.base.entity.QABean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.formatCount
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import com.maverick.profile.qa.ChooseQAListAct
import com.maverick.profile.qa.EditQAAct
import com.maverick.profile.activity.AvatarPictureActivity
import com.maverick.profile.activity.HtmlSettingBarActivity
import com.maverick.profile.fragment.HomeUserProfileFragment
import com.maverick.profile.fragment.PlayedMediaListFragment
import com.maverick.setting.activity.SetNickNameActivity
import community.banner.HomeNavigator

@Route(path = IProfileProvider.PROFILE_SERVICE)
class ProfileProviderImpl : IProfileProvider {

    /**
     * Held in memory only; debug builds switch the cheer flow with it.
     */
    var isDebugCheer: Boolean = false
        /**
         * Outside code can read the flag but can change it only through setDebugCheer.
         */
        private set

    /**
     * Left empty because none of the methods below depend on anything set up here.
     */
    override fun init(context: Context) {

    }

    /**
     * resetThenFetch is sent as the ARG_COME_FROM_PROFILE extra, so the search page receives it
     * under that key and not under its own name.
     */
    override fun toSearchSchool(context: Context, resetThenFetch: Boolean) {
        ARouterLazyInitDelegate.getInstance().build(IProfileProvider.SETTING_SEARCH_SCHOOL)
            .withBoolean(IProfileProvider.ARG_COME_FROM_PROFILE, resetThenFetch)
            .navigation(context)
    }

    override fun setDebugCheer(isDebug: Boolean) {
        this.isDebugCheer = isDebug
    }

    override fun toSettingSchool(context: Context) {
        ARouterLazyInitDelegate.getInstance().build(IProfileProvider.SETTING_SCHOOL).navigation(context)
    }

    /**
     * The settings page is a destination of the main navigation graph, not an activity.
     */
    override fun toSettingAct(context: Context) {
        // The context argument is not used on this path.
        HomeNavigator.navigateMain(R.id.action_global_settingFragment)
    }

    override fun toSettingBirthdayAct(context: Context) {
        ARouterLazyInitDelegate.getInstance().build(IProfileProvider.SETTING_BIRTHDAY_PAGE).navigation(context)
    }

    /**
     * The user name edited here is the nickname; its page carries no route, so it opens directly.
     */
    override fun toSettingUserNameAct(context: Context) {
        // No flags are added here, so the context passed in must be an Activity. toHtml shows the
        // application-context case.
        context.startActivity(Intent(context, SetNickNameActivity::class.java))
    }

    override fun toProfileAct(context: Context, intent: UserProfileIntent) {
        // The whole UserProfileIntent travels as one parcelable extra, so any openTab value
        // already set on it goes along.
        ARouterLazyInitDelegate.getInstance().build(IProfileProvider.PROFILE_PAGE)
            .withParcelable(IProfileProvider.ARG_USER_PROFILE_INTENT, intent)
            .navigation(context)
    }

    override fun toProfileActChat(context: Context, intent: UserProfileIntent) {
        // This changes the caller's object itself, so after the call the caller's intent still has
        // openTab set to OPEN_TAB_PROFILE_CHAT.
        intent.openTab = IProfileProvider.OPEN_TAB_PROFILE_CHAT
        toProfileAct(context, intent)
    }

    override fun toProfileActVisitors(context: Context, intent: UserProfileIntent) {
        // As with the chat tab, the caller's intent keeps OPEN_TAB_VISITOR after the call.
        intent.openTab = IProfileProvider.OPEN_TAB_VISITOR
        toProfileAct(context, intent)
    }

    override fun toMutualFriendsAct(context: Context, uid: String) {
        // uid is sent as the EXTRA_UID string exactly as given, even when it is empty.
        ARouterLazyInitDelegate.getInstance().build(IProfileProvider.MUTUAL_FRIENDS_PAGE)
            .withString(IProfileProvider.EXTRA_UID, uid)
            .navigation(context)
    }

    /**
     * Started from the application context, so the activity needs a new task.
     */
    override fun toHtml(url: String) {
        val context = AppContextHolder.context
        context.startActivity(
            Intent(context, HtmlSettingBarActivity::class.java)
                .putExtra(IProfileProvider.ARG_HTML_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * The number is passed as decimal text with 10000 as the threshold. Cheers counts and profile
     * counts are formatted the same way.
     */
    override fun formatCheersNum(value: Long): String = formatCount(value.toString(), 10000L)

    override fun formatProfileNum(value: Long): String = formatCount(value.toString(), 10000L)

    override fun launchAvatarChangeAct(context: Context, view: View, uid: String, url: String) {
        // start takes url before uid, which is the reverse of this method's parameter order.
        AvatarPictureActivity.start(context, view, url, uid)
    }

    /**
     * This method and the two after it take no context and pass no arguments. Each one only names
     * a global action on the main graph.
     */
    override fun launchSettingPrivacyVisible() {
        HomeNavigator.navigateMain(R.id.action_global_settingPrivacyVisibleFragment)
    }

    override fun launchMuteFollowingAccounts() {
        HomeNavigator.navigateMain(R.id.action_global_settingNotificationsMuteFollowingAccountsFragment)
    }

    override fun launchBlockedList() {
        HomeNavigator.navigateMain(R.id.action_global_blockedAccountsFragment)
    }

    /**
     * The list already at hand is shown at once by the fragment, before its own request returns.
     */
    override fun launchSettingNotificationsMutedAccounts(userList: LobbyProto.UserList) {
        // bundleOf chooses the Bundle put method from the value's runtime type and throws if the
        // type is one a Bundle cannot hold.
        HomeNavigator.navigateMain(
            R.id.action_global_settingNotificationsMutedAccountsFragment,
            bundleOf(IProfileProvider.ARG_USER_LIST to userList)
        )
    }

    override fun getHomeUserProfileFragment(intent: UserProfileIntent): Fragment {
        return HomeUserProfileFragment().apply {
            // The key is a string literal, not an IProfileProvider constant, so the fragment has
            // to read exactly "userProfileIntent".
            arguments = bundleOf("userProfileIntent" to intent)
        }
    }

    /**
     * Callers pass the profile owner's id: the sheet pages that user's played media, with no room
     * filter.
     */
    override fun getPlayedMediaListFragment(userId: String, room: LobbyProto.RoomActivityPB): DialogFragment {
        return PlayedMediaListFragment().apply {
            // The fields are set right after construction, before the caller shows the dialog, so
            // they are already in place when the fragment's lifecycle starts.
            this.userId = userId
            this.roomId = ""
            this.roomActivity = room
        }
    }

    /**
     * This is not an override, so it can only be reached through this concrete class and not
     * through IProfileProvider.
     */
    fun toChooseQaListAct(context: Context) {
        context.startActivity(Intent(context, ChooseQAListAct::class.java))
    }

    override fun toEditQaAct(context: Context, qaBean: QABean) {
        // The bean is put in the extras under QABEANKEY. That key is the only place the editor can
        // get it from.
        context.startActivity(Intent(context, EditQAAct::class.java).putExtra(QABEANKEY, qaBean))
    }
}
