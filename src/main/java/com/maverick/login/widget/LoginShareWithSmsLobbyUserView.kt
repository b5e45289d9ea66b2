/*
 * Shows a list of suggested people after login and lets the user follow them one at a time, follow
 * them all at once, or invite phone contacts who have no uid. initView must run first: it stores
 * the activity and view model, creates the adapter and wires the touch listeners. initData then
 * runs in the activity's lifecycleScope. It uploads contacts when allowed, appends the
 * recommendations to userList and passes that list to showView, which builds the adapter rows.
 * Follow results come back through view-model callbacks, which post UI refreshes to the main
 * thread; a successful follow-all ends by invoking toHome.
 */
package com.maverick.login.widget

import app.login.adapter.LoginSearchUserAdapter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.User
import com.maverick.base.entity.ContactInfo
import com.maverick.base.entity.login.ContactsOnPhoneBook
import com.maverick.base.entity.login.LoginFriendBottom
import com.maverick.base.entity.login.LoginFriendDataItem
import com.maverick.base.entity.login.UserOnLobby
import com.maverick.base.entity.login.YourFriendsTitle
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.lobby.R
import com.maverick.login.viewmodel.LoginSearchUserViewModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.view_login_share_with_sms_lobby_user.view.*
import kotlinx.coroutines.launch

class LoginShareWithSmsLobbyUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Stays null until initView runs; every handler that needs it checks for null and otherwise
     * does nothing.
     */
    private var activity: BaseActivity? = null
    var loginSearchUserViewModel: LoginSearchUserViewModel? = null
    var lobbyUserAdapter: LoginSearchUserAdapter? = null
    /**
     * This class only appends to this list, in initData. followAllAction sends the whole list to
     * the view model.
     */
    val userList = mutableListOf<LobbyProto.UserPB>()

    init {
        // Attaching to this layout before initView runs is what lets the synthetic accessors such
        // as recyclerView and tvDone resolve to child views.
        LayoutInflater.from(context).inflate(R.layout.view_login_share_with_sms_lobby_user, this, true)
    }

    private val TAG = "LoginShareWithSmsLobbyUserView"

    /**
     * Adds a 30dp bottom margin on viewDoneShadowFrame for shorter screens. Case one is height up
     * to 1920px with density above 2. Case two is density exactly 3 with height up to 2020px. A
     * 2000px-high screen at density 3 fails the first test but passes the second, so it gets the
     * margin.
     */
    private fun adjustViewsMarginSize() {
        val context = AppContext.getContext()
        var needZoomParams = DensityUtil.flag
        val newOffsetHeight = context.resources.displayMetrics.heightPixels
        if (newOffsetHeight <= 1920 && StringUtils.density > 2) {
            // The unqualified LayoutParams resolves to LinearLayout.LayoutParams, so this cast
            // holds only if viewDoneShadowFrame sits in a LinearLayout in the inflated layout.
            val layoutParams = viewDoneShadowFrame.layoutParams as LayoutParams
            layoutParams.bottomMargin = DensityUtil.dpToPx(30f)
            viewDoneShadowFrame.layoutParams = layoutParams
        } else if (StringUtils.density == 3f && newOffsetHeight <= 2020) {
            val layoutParams = viewDoneShadowFrame.layoutParams as LayoutParams
            layoutParams.bottomMargin = DensityUtil.dpToPx(30f)
            viewDoneShadowFrame.layoutParams = layoutParams
        }
    }

    fun initView(activity: BaseActivity, loginSearchUserViewModel: LoginSearchUserViewModel) {
        this.activity = activity
        this.loginSearchUserViewModel = loginSearchUserViewModel
        // clickLoginFriendItemCallBack is declared further down, but property initializers finish
        // during construction, so it is already set when initView runs.
        lobbyUserAdapter = LoginSearchUserAdapter(activity, clickLoginFriendItemCallBack)

        recyclerView.layoutManager = CatchExceptionLinearLayoutManager(activity, VERTICAL, false)
        recyclerView.adapter = lobbyUserAdapter

        adjustViewsMarginSize()
        viewRoot.setOnClickListener(RelativeLayoutClickListener(false, viewRoot, 500L, false))

        viewDoneRoot.setOnClickListener(LinearLayoutClickListener(false, viewDoneRoot, 500L, false))

        //tvDone: scale-on-touch click that goes to home
        run {
            // Each button gets its own set of references, shared between its touch listener and
            // its action, so touch positions and times on one button never affect the other.
            val mDownX = AtomicReference<Float?>(0f)
            val mDownY = AtomicReference<Float?>(0f)
            val mDownTime = AtomicReference<Long?>(0L)
            val mMoveTime = AtomicReference<Long?>(0L)
            val tvDone = this@LoginShareWithSmsLobbyUserView.tvDone
            val toHomeAction = ScaleAnimationToHomeAction(
                tvDone,
                tvDone,
                1000L,
                mDownY,
                mDownX,
                this@LoginShareWithSmsLobbyUserView
            )
            tvDone.setOnTouchListener(
                ScaleTouchListener(mDownTime, mDownX, tvDone, true, mDownY, mMoveTime, tvDone, toHomeAction)
            )
        }

        //tvFollowAll: scale-on-touch click that follows all users
        run {
            val mDownX = AtomicReference<Float?>(0f)
            val mDownY = AtomicReference<Float?>(0f)
            val mDownTime = AtomicReference<Long?>(0L)
            val mMoveTime = AtomicReference<Long?>(0L)
            val tvFollowAll = this@LoginShareWithSmsLobbyUserView.tvFollowAll
            val followAllAction = ScaleAnimationFollowAllAction(
                tvFollowAll,
                tvFollowAll,
                3000L,
                mDownY,
                mDownX,
                this@LoginShareWithSmsLobbyUserView
            )
            tvFollowAll.setOnTouchListener(
                ScaleTouchListenerAlt(mDownTime, mDownX, tvFollowAll, true, mDownY, mMoveTime, tvFollowAll, followAllAction)
            )
        }
    }

    /**
     * The owner sets this. It runs only after follow-all succeeds, on the main thread; if it is
     * null, nothing happens.
     */
    var toHome: (() -> Unit)? = null
    fun followAllAction() {
        // With no suggestions there is nothing to follow, so the button stays visible and no
        // request is made.
        if (userList.isEmpty()) {
            return
        }
        tvFollowAll.setVisible(false)
        viewFollowAllWait.setVisibleOrGone(true)
        val activity = this@LoginShareWithSmsLobbyUserView.activity ?: return
        // The page name depends on whether the user has just registered, matching the one
        // clickFollow uses.
        val pageName = if (LoginPreferences.isUserRegister()) {
            "addyourfriends_signup"
        } else {
            "addyourfriends_login"
        }
        // On success the rows are redrawn and toHome runs. Both failure callbacks restore the
        // follow-all button through followAllFailure.
        loginSearchUserViewModel?.followUsers(
            activity,
            userList,
            pageName,
            true,
            {
                //success
                refreshAllFollowUI()
            }, { errorCode, error ->
                followAllFailure()
            }, {
                followAllFailure()
            }
        )
    }

    private fun followAllFailure() {
        // Posted to the main thread so the view model can call back from any thread.
        MainThreadHandler.instance.post() {
            tvFollowAll?.setVisible(true)
            viewFollowAllWait?.setVisibleOrGone(false)
        }
    }

    /**
     * Redraws every row so the new follow state shows, then hands control to toHome in the same
     * posted block.
     */
    fun refreshAllFollowUI() {
        MainThreadHandler.instance.post() {
            lobbyUserAdapter?.notifyDataSetChanged()
            toHome?.invoke()
        }

    }

    /**
     * Called after a single follow succeeds; redraws every row on the main thread rather than only
     * the changed one.
     */
    fun refreshFollowUI(userPB: LobbyProto.UserPB) {
        MainThreadHandler.instance.post() {
            lobbyUserAdapter?.notifyDataSetChanged()
        }
    }

    val clickLoginFriendItemCallBack = object : LoginFriendItemCallback {
        override fun clickItem(item: LoginFriendDataItem) {
        }

        override fun clickContact(item: ContactInfo) {
        }

        // Uses the first space-separated part of the contact's name, or an empty string when the
        // name is null.
        override fun inviteContact(item: LobbyProto.UserPB, position: Int) {
            val fullName = item.contactName
            val contactName = if (fullName == null) "" else StringUtils.getFirstSpaceSplitStr(fullName)

            activity?.let {
                ShareThirdModule.service.inviteContactsFriendToAppFromLogin(
                    it, contactName,
                    item.phoneNumber, "signup"
                )
            }
        }

        // followUser takes a User, so a User is built from the proto fields. An empty uid marks a
        // phone-book contact, whose phone fields are copied; otherwise the lobby profile fields
        // and relationship are copied.
        override fun clickFollow(item: LobbyProto.UserPB, position: Int) {
            activity?.let {
                val fromPage = if (LoginPreferences.isUserRegister()) {
                    "addyourfriends_signup"
                } else {
                    "addyourfriends_login"
                }
                loginSearchUserViewModel?.let { model ->
                    val itemCopy = User()
                    itemCopy.uid = item.uid
                    if (TextUtils.isEmpty(itemCopy.uid)) {
                        itemCopy.recommendReason = item.recommendReason
                        itemCopy.profilePhoto = ""
                        itemCopy.nickname = item.contactName
                        itemCopy.nicknamePinYin = StringUtils.getNickPinYin(itemCopy.nickname)
                        itemCopy.recommendReasonType = item.recommendReasonType
                        itemCopy.phoneNumber = item.phoneNumber
                        itemCopy.originalPhoneNumber = item.originalPhoneNumber
                        // Joins the phone number with the current time in milliseconds as text.
                        // For example, phone "555" at 1000 ms gives "5551000".
                        itemCopy.reservationA = item.phoneNumber + (System.currentTimeMillis())
                    } else {
                        itemCopy.nickname = item.nickname
                        itemCopy.nicknamePinYin = StringUtils.getNickPinYin(itemCopy.nickname)
                        itemCopy.recommendReason = item.recommendReason
                        itemCopy.profilePhoto = item.profilePhoto
                        itemCopy.recommendReasonType = item.recommendReasonType
                        itemCopy.relationship = item.relationship.toInt()
                    }
                    // A null recommend reason becomes "". The success closure gets this view and
                    // the original proto item; failures are ignored.
                    model.followUser(
                        it, itemCopy, fromPage, item.amplitude.fiUserRecommendReason ?: "", false,
                        true,
                        LoginShareWithSmsLobbyUserViewClickLoginFriendItemCallBackClickFollowClosure1x1x1(
                            this@LoginShareWithSmsLobbyUserView,
                            item
                        ),
                        { }
                    )
                }

            }
        }
    }

    /**
     * Hides the follow-all area and shows the spinner until recommendations arrive. Nothing loads
     * if initView has not set the activity.
     */
    fun initData() {
        viewFollowAllRoot.setVisibleOrGone(false)
        requestDataWait.setVisibleOrGone(true)
        activity?.lifecycleScope?.launch {
            //load contacts
            val contactsManager = ContactsManager
            // Contacts are loaded and uploaded only when contacts permission is granted and either
            // no upload has happened yet or isContactUpdate() reports a change; an earlier upload
            // with no update skips this step.
            if (!(contactsManager.getAlreadyUploadContact() && !contactsManager.isContactUpdate()) &&
                PermissionUtil.isContactsPermissionGranted()
            ) {
                // Contacts are loaded from the phone before they are uploaded.
                contactsManager.loadPhoneContactsJson()
                ContactsManager.uploadContacts()
            }

            val fiUserRecommend2 = loginSearchUserViewModel?.getFiUserRecommend()
            // A null result from the view model is treated as an empty list.
            userList.addAll(fiUserRecommend2 ?: mutableListOf())
            // The tracked count covers lobby users and phone-book contacts alike.
            val num = userList.size
            AmplitudeTracker.track(
                "login_add_your_friends_number",
                AmplitudeTracker.buildParams(
                    "num_of_follow_suggestions" to num
                ),
            )
            LogUtil.info(LoginAmp.TAG, "loginAddYourFriendsNumberReport()---   ")
            // lifecycleScope launches on the main dispatcher, so these view updates run on the
            // main thread after the suspending calls.
            requestDataWait.setVisibleOrGone(false)
            showView(userList)
        }
    }

    /**
     * The follow-all area appears only for a newly registered user with at least one suggestion.
     * An empty list shows the empty tips instead.
     */
    fun showView(userList: MutableList<LobbyProto.UserPB>) {

        if (userList.isNotEmpty()) {
            if (!LoginPreferences.isUserRegister()) {
                viewFollowAllRoot.setVisibleOrGone(false)
            } else {
                viewFollowAllRoot.setVisibleOrGone(true)
            }
        } else {
            tvEmptyTips.setVisibleOrGone(true)
            viewFollowAllRoot.setVisibleOrGone(false)
        }
        // The rows are a title, then one row per user (ContactsOnPhoneBook when uid is empty,
        // otherwise UserOnLobby), then a footer. Two users, one without a uid, give four rows.
        val showDataList = mutableListOf<LoginFriendDataItem>()
        showDataList.add(YourFriendsTitle())
        userList.forEach() {
            if (TextUtils.isEmpty(it.uid)) {
                showDataList.add(ContactsOnPhoneBook(it))
            } else {
                showDataList.add(UserOnLobby(it))
            }
        }
        showDataList.add(LoginFriendBottom())
        // Clearing first means a repeated call replaces the rows instead of adding to them.
        lobbyUserAdapter?.clear()
        lobbyUserAdapter?.addItems(showDataList)
    }

    /**
     * Counts every suggestion, including phone-book contacts without a uid.
     */
    fun getUserListCount(): Int {
        return userList.size
    }
}
