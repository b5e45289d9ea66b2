/*
 * Runs the signup step where a new user invites friends to a group by text message. Each of the
 * three share buttons goes through checkPermissionThenShare, which passes whether contacts access
 * is granted to createGroupBeforeShare. That method reuses a stored group id or creates a group,
 * and tryToAddToCatchUpCallPage then either launches a coroutine with that group or calls
 * shareBySms. The flags smsShareStarted and contactsPermissionRequested are shared with onResume,
 * which shows the done state only on a return from the SMS flow, not on a return from the
 * permission dialog. The done and skip callbacks both report analytics and end in
 * launchLobbyAndFinish.
 */
package com.maverick.login.activity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Group
import com.maverick.base.event.AddToCatchUpShareChangeToGroupShareEvent
import com.maverick.base.event.AddToCatchUpShareDoneEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.common.invite.delegate.UploadContactsDelegate
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_login_share_group_to_friend.*
import kotlinx.coroutines.launch
import app.chat.toGroupDefault

@Suppress("PrivatePropertyName")
@Route(path = "/login/act/shareGroupSmsToFriend")
class LoginShareGroupWithSmsActivity : BaseActivity() {
    /**
     * Set by shareBySms and read in onResume; a true value means the next qualifying resume counts
     * as a return from the SMS invite.
     */
    private var smsShareStarted = false
    /**
     * True from the moment the permission dialog is requested until the following onResume, so
     * that resume is not taken as a finished SMS share.
     */
    private var contactsPermissionRequested = false

    private val uploadContactsDelegate = UploadContactsDelegate()
    private val permissionRequestCode = 123

    companion object {
        const val defaultValue = 0

        /**
         * A granted permission passes true, so the group is handed to the catch-up step; otherwise
         * false sends the flow straight to the SMS share.
         */
        fun checkPermissionThenShare(activity: LoginShareGroupWithSmsActivity) {
            val isContactsGranted = PermissionUtil.isContactsPermissionGranted()

            if (!isContactsGranted) {
                activity.createGroupBeforeShare(false)
            } else {
                activity.createGroupBeforeShare(true)
            }

        }
    }

    fun createGroupBeforeShare(tryToAddCatchUpCall: Boolean) {

        // A non-empty stored id means a group was already created during this signup, so the
        // network call is skipped; an empty or null id takes the create branch.
        val groupId = LoginPreferences.getShareCreateGroupId()
        if (TextUtils.isEmpty(groupId)) {
            lifecycleScope.launch {
                viewLoginShareBestFriends?.showWaiting()
                LogUtil.info(getTag2(), "createGroupBeforeShare()---   createPopUpPartyGroup")
                // On success the group id, name and picture are stored before moving on, so a
                // later tap reuses this group; on failure only the spinner is hidden and nothing
                // is shared.
                GroupModule.getService()
                    .createPopUpPartyGroup("signup",
                        onSuccess = { group ->
                            LogUtil.info(getTag2(), "createGroupBeforeShare()---   onSuccess")
                            viewLoginShareBestFriends?.hideWaiting()
                            LoginPreferences.setShareCreateGroupId(group.groupId)
                            LoginPreferences.setShareCreateGroupName(group.name)
                            LoginPreferences.setShareCreateGroupHead(group.profilePic)
                            tryToAddToCatchUpCallPage(tryToAddCatchUpCall, group.toGroupDefault())
                        },
                        onFailure = {
                            viewLoginShareBestFriends?.hideWaiting()
                            LogUtil.info(getTag2(), "createGroupBeforeShare()---   onFailure")
                        })
            }
        } else {
            // Rebuilds a minimal Group from stored values: only id and name are set, and the name
            // is read under a key that includes the current user's uid, defaulting to an empty
            // string.
            val group = Group()
            group.groupId = groupId
            group.name =
                AppPrefs.getString("LOGIN_SHARE_CREATE_GROUP_NAME${UserManager.getCurrentUser().uid}", "")
            tryToAddToCatchUpCallPage(tryToAddCatchUpCall, group)
        }

    }

    /**
     * With true the group goes to a closure run in lifecycleScope, which is cancelled if the
     * activity is destroyed; with false the SMS share starts right away.
     */
    fun tryToAddToCatchUpCallPage(tryToAddCatchUpCall: Boolean, g: Group) {
        if (tryToAddCatchUpCall) {
            lifecycleScope.launch(block = LoginShareGroupWithSmsActivityTryToAddToCatchUpCallPageClosure(this, g))
        } else {
            shareBySms()
        }

    }

    /**
     * Setting smsShareStarted before handing off to the SMS invite lets onResume recognise the
     * return from it; the view's share count is bumped at the same time.
     */
    fun shareBySms() {
        LogUtil.info(getTag2(), "smsShareAction()---   ")
        smsShareStarted = true
        viewLoginShareBestFriends.updateShareNum()
        ShareThirdModule.getService().inviteFriendToAppWithSmsFromLogin(this, "signup_invite3friends_textonly")
    }

    /**
     * Turns off this screen's show flag and asks for friends to be shown after the share, then
     * opens the lobby and closes this activity.
     */
    fun launchLobbyAndFinish() {
        LoginPreferences.setShowShareGroupWithSms(false)
        LoginPreferences.setNeedShowFriendsAfterShare(true)
        LoginModule.getService().launchLoginFriendsOnLobby(this)
        finish()
    }

    fun uploadContactsAction() {
        // The completion callback is empty, so the upload result does not change this screen.
        uploadContactsDelegate.uploadContacts(this) { }
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login_share_group_to_friend)

        setStatusBarStyle(ContextCompat.getColor(this, R.color.login_bg_color))

        val initViewType = 2
        viewLoginShareBestFriends.initView(this, initViewType)

        // Asks only when access is missing, and sets contactsPermissionRequested first so the
        // resume after the dialog is not mistaken for a return from SMS.
        viewLoginShareBestFriends.requestContactsPermission = {
            if (!PermissionUtil.isContactsPermissionGranted()) {
                contactsPermissionRequested = true
                LogUtil.info(getTag2(), "isContactsPermissionGranted()---   请求联系人的权限")
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), permissionRequestCode)
            }

        }
        viewLoginShareBestFriends.uploadContacts = {
            uploadContactsAction()
        }

        // All three share buttons run the same permission check and share path.
        viewLoginShareBestFriends.shareOneAction = {
            checkPermissionThenShare(this)
        }
        viewLoginShareBestFriends.shareTwoAction = {
            checkPermissionThenShare(this)
        }
        viewLoginShareBestFriends.shareThreeAction = {
            checkPermissionThenShare(this)
        }
        // Done and skip both report the invited count read from the view and then leave for the
        // lobby; only done also sends the signup path.
        viewLoginShareBestFriends.inviteDone = {
            val numInvited = viewLoginShareBestFriends.invitedFriendsNum
            AmplitudeTracker.track("login_invite3friends_done",
                AmplitudeTracker.toJsonObject(
                    "num_invited" to numInvited,
                    "signup_path" to "textonly"
                ))
            LogUtil.info(LoginAmp.TAG, "loginInvite3friendsDoneReport()---   numInvited = $numInvited && signupPath = textonly")

            launchLobbyAndFinish()

        }
        viewLoginShareBestFriends.inviteSkip = {
            val numInvited = viewLoginShareBestFriends.invitedFriendsNum
            val jObj = AmplitudeTracker.toJsonObject("num_invited" to numInvited)
            AmplitudeTracker.track("login_invite3friends_skip",
                jObj)
            LogUtil.info(LoginAmp.TAG,"loginInvite3FriendsSkipReport()---   jsonObject = $jObj")
            launchLobbyAndFinish()

        }

        // Both subscriptions are disposed when the activity is destroyed and deliver on the main
        // thread, so the consumers can touch views.
        RxBus.getDefault().toObservable(AddToCatchUpShareChangeToGroupShareEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareGroupChangeConsumer(this))

        RxBus.getDefault().toObservable(AddToCatchUpShareDoneEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareDoneConsumer(this))

        AmplitudeTracker.track("login_invite3friends_enter", AmplitudeTracker.toJsonObject("signup_path" to "textonly"))
        LogUtil.info(LoginAmp.TAG, "loginInvite3friendsEnterReport()---   signupPath = textonly")
    }

    override fun isSwipeBackEnabled() = false
    override fun isInAppNotificationEnabled() = false

    override fun onDestroy() {
        super.onDestroy()
    }

    // The back key is swallowed on this screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request was interrupted, so nothing happens; the grant
        // itself is read from PermissionUtil rather than from grantResults.
        if (grantResults.isNotEmpty() && requestCode == permissionRequestCode) {
            // On allow, contacts are uploaded and the share continues through the catch-up step;
            // on deny it continues with the SMS share. Both answers are reported.
            if (PermissionUtil.isContactsPermissionGranted()) {
                uploadContactsAction()
                LoginPreferences.setNeedShowFriendsAfterShare(true)

                LoginAmp.invite3friendsContactPermissionPopupReport("allow", "textonly")
                createGroupBeforeShare(true)
            } else {
                LoginAmp.invite3friendsContactPermissionPopupReport("deny", "textonly")
                createGroupBeforeShare(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When this resume follows the permission dialog, the done state is not shown and only
        // that flag is cleared, so smsShareStarted stays set and the next resume after the SMS
        // flow shows it.
        if (smsShareStarted && !contactsPermissionRequested) {
            viewLoginShareBestFriends.updateSmsShared()
            viewLoginShareBestFriends.showInviteDone()
            // Reset so a later resume does not show the done state a second time.
            smsShareStarted = false
        }
        if (contactsPermissionRequested) {
            contactsPermissionRequested = false
        }
    }
}
