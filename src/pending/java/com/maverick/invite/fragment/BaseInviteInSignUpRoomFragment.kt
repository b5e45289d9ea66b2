/*
 * Runs an invite dialog inside a room: it lists people to invite and offers call, SIP call,
 * contact, share and connect actions. onCreate counts the dialog as open in InviteDialogCounter
 * and turns off the room's orientation detector. clearInviteState undoes that on dismiss or view
 * destruction and wipes the shared InviteUseCallManager and InvitedUserCache state. onViewCreated
 * builds the Facebook connect action, wires the clicks and then calls binds. binds routes
 * roomViewModel LiveData and RxBus events into the click handlers, which call module services or
 * launch coroutine closures on lifecycleScope. roomViewModel is lateinit and must be assigned
 * before onViewCreated, or binds throws.
 */
package com.maverick.invite.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.d_2
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import analytics.InviteAnalytics
import com.maverick.base.util.AppContextHolder
import app.CurrentUser
import com.maverick.base.util.Logger
import bindphone.BindPhoneNumberConsumer
import busevent.InviteRefreshEvent
import busevent.SipCallResultEvent
import callinvite.CallInviteStatus
import com.facebook.login.widget.LoginButton
import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.PullDismissLayout
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.room.manager.InviteInAppUserManager
import com.maverick.common.room.manager.InviteUseCallManager
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.fsharethird.shares.InstagramShare
import com.maverick.fsharethird.shares.SnapchatShare
import com.maverick.invite.viewmodel.InviteViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import connect.HomeConnectFacebookFriendAction
import com.maverick.base.util.AppState
import counter.InviteDialogCounter
import dialog.BaseInviteDialogFragment
import com.maverick.base.kotlin_ext.vibrate
import invitecache.InvitedUserCache
import com.maverick.common.profile.activity.CloseClickListener
import inviteui.HeaderClickListener
import inviteui.InviteShareInfoFactory
import com.maverick.search.fragment.PullDismissListener
import inviteui.ViewRootClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import com.maverick.base.kotlin_ext.observe
import refresh.InviteRefreshConsumer
import roomdata.InviteContactsEvent
import roomdata.InviteHomeConnectItem
import roomdata.InviteUserCallEvent
import roomdata.SipCallContactEvent
import app.lobby.event.InviteWithMethodsEvent
import roomevent.ShareReporter
import shareusers.ShareUsersByPhoto
import shareusers.ShareUsersProvider
import sipcall.SipCallResultConsumer
import toast.ToastUtils
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import java.util.concurrent.atomic.AtomicReference

open class BaseInviteInSignUpRoomFragment : BaseInviteDialogFragment() {

    /**
     * Fragment-scoped view model, shared with connectFriendAction; its inviteEvent is also
     * observed in binds.
     */
    val viewModelLazy: InviteViewModel by viewModels()

    /**
     * Assigned in onViewCreated, so onActivityResult, onConnectClick and any other use throw
     * UninitializedPropertyAccessException if they run before the view is created.
     */
    lateinit var connectFriendAction: HomeConnectFacebookFriendAction

    //root view for animation
    var rootView: View? = null
    /**
     * Set with rootView and headerView in initContainer; onCreateAnimation hides all three before
     * the exit slide.
     */
    var recyclerView: View? = null
    var headerView: View? = null

    //*****  sip call for contact user  ***********//
    var pendingSipCallEvent: SipCallContactEvent? = null

    var pendingUsers: List<LobbyProto.UserPB> = ArrayList()

    /**
     * Records whether this instance added to InviteDialogCounter. clearInviteState runs from both
     * onDismiss and onDestroyView, and this flag makes only the first of those calls decrement the
     * counter.
     */
    private var countedAsOpen = false

    lateinit var roomViewModel: GameRoomViewModel

    /**
     * Falls back to an empty string when no room is current; only used as the room id passed to
     * ShareReporter.
     */
    val currentRoomId: String
        get() {
            return RoomModule.getService().currentRoom?.roomId ?: ""
        }

    lateinit var inviteInAppUserAdapter: InviteInAppUserAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        return View.inflate(context, R.layout.fragment_invite_in_sign_up_room, null)
    }

    /**
     * Picks the dialog animation. An opening enter slides from bottom to centre, and a
     * TRANSIT_NONE exit slides from centre to bottom. Every other combination uses the default.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        Logger.d("onCreateAnimation()---    transit = $transit  && enter = $enter")
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                if (enter) {
                    AnimationUtils.loadAnimation(
                        AppContextHolder.get(),
                        R.anim.invite_win_bottom_to_center_anim
                    )
                } else {
                    super.onCreateAnimation(transit, enter, nextAnim)
                }

            }
            FragmentTransaction.TRANSIT_NONE -> {
                // Clearing the background and hiding header and list leaves only a translucent
                // panel to slide away.
                if (!enter) {
                    // hide the content before sliding the dialog out
                    rootView?.setBackgroundResource(R.drawable.bg_translucent_invite_dialog)
                    headerView?.setVisible(false)
                    recyclerView?.setVisible(false)
                    AnimationUtils.loadAnimation(
                        AppContextHolder.get(),
                        R.anim.invite_win_center_to_bottom_anim
                    )

                } else {
                    super.onCreateAnimation(transit, enter, nextAnim)
                }
            }
            else -> {
                super.onCreateAnimation(transit, enter, nextAnim)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast to the non-null LoginButton throws if the layout has no fbLoginButtonInRoom
        // view; this.view is the view just returned by onCreateView.
        connectFriendAction = HomeConnectFacebookFriendAction(
            this,
            this.view?.findViewById<View>(R.id.fbLoginButtonInRoom) as LoginButton,
            viewModelLazy
        )

        // initContainer runs before binds, so rootView, headerView and recyclerView are set before
        // any observer can fire.
        initContainer(view)
        binds()

    }

    private fun initContainer(view: View) {
        val container = view.findViewById<View>(R.id.viewRoot)
        // The root, header and close icon each get their own listener type, all built with the
        // same 500L value; the close listener also receives this fragment.
        container.setOnClickListener(ViewRootClickListener(false, container, 500L, false))

        view.findViewById<PullDismissLayout>(R.id.viewPullDismissLayout)
            .setListener(PullDismissListener(this))

        val header = view.findViewById<View>(R.id.viewHeader)
        header.setOnClickListener(HeaderClickListener(false, header, 500L, false))

        val closeIcon = view.findViewById<View>(R.id.viewCloseClick)
        closeIcon.setOnClickListener(CloseClickListener(false, closeIcon, 500L, false, this))

        val friendsView = view.findViewById<RecyclerView>(R.id.recyclerView)

        rootView = container
        recyclerView = friendsView
        headerView = header

        // The runnable runs on the container's message queue 150 ms later, after this setup has
        // returned.
        container.postDelayed(d_2(container), 150L)
    }

    override fun onStart() {
        super.onStart()
        // onShowInvite runs on every start, not just the first. The lobby progress dialog stays
        // non-cancelable until clearInviteState makes it cancelable again.
        onShowInvite()
        RoomModule.getService().lobbyProgressDialog?.setCancelable(false)
    }

    /**
     * Must tolerate running twice, on dismiss and on destroy view. Clearing the maps and the
     * pending event again does nothing, and countedAsOpen guards the counter.
     */
    fun clearInviteState() {

        pendingSipCallEvent = null

        RoomModule.getService().orientationDetectorEnabled(true)
        RoomModule.getService().lobbyProgressDialog?.setCancelable(true)

        InviteUseCallManager.inviteStatusMap.clear()
        InviteUseCallManager.invitingUsers.clear()
        InviteUseCallManager.invitedUsers.clear()

        //decrease the count that show an invite dialogFragment
        if (countedAsOpen) {
            countedAsOpen = false
            // The counter never goes below zero, e.g. a count of 0 pre-decrements to -1 and is
            // reset to 0.
            if (--InviteDialogCounter.count < 0) {
                InviteDialogCounter.count = 0
            }
        }
        // Clears the global InvitedUserCache when this dialog ends, so its contents do not carry
        // over to the next invite dialog.
        InvitedUserCache.users.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        clearInviteState()
    }

    override fun onDestroyView() {
        Logger.d("onDestroyView()----")
        clearInviteState()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 4001 is handled. The value is true only when grantResults is non-empty
        // and its first entry is granted, so a cancelled request with an empty array yields false.
        if (4001 == requestCode) {
            val live: MutableLiveData<Boolean> = roomViewModel.muteLiveData
            val isMute = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // LiveData.setValue is allowed only on the main thread, so other threads go through
            // postValue.
            if (isMainThread()) {
                live.value = isMute
            } else {
                live.postValue(isMute)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RoomModule.getService().orientationDetectorEnabled(false)
        // Paired with the guarded decrement in clearInviteState.
        InviteDialogCounter.count++
        countedAsOpen = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards every result to the Facebook callback manager so the login started by
        // connectFriendAction can complete.
        connectFriendAction.fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A non-empty status message is shown as a toast first. For LIMIT_EXCEEDED the status is saved
     * and no coroutine is launched. For a user already invited the status is saved and the method
     * returns. Any other response launches the closure with the user id, the room id and the
     * status. For example, LIMIT_EXCEEDED for an invited user saves the same entry twice and
     * stops.
     */
    open fun handleUserCallInviteUserInRoom(
        event: InviteUserCallEvent,
        status: CallInviteStatus,
        responseCode: LobbyProto.ResponseCode
    ) {
        val userId = event.userInfo.userId()
        val roomId = RoomModule.getService().roomId
        if (!TextUtils.isEmpty(status.message)) {
            ToastUtils.show(AppContextHolder.get(), status.message)
        }
        when (responseCode) {
            LobbyProto.ResponseCode.LIMIT_EXCEEDED -> saveCallInviteStatus(event, status)
            else -> {
            }
        }
        if (InviteInAppUserManager.isInvitedUser(userId)) {
            saveCallInviteStatus(event, status)
            return
        }
        if (responseCode != LobbyProto.ResponseCode.LIMIT_EXCEEDED) {
            lifecycleScope.launch(
                block = BaseInviteInSignUpRoomFragmentHandleUserCallInviteUserInRoomClosure(
                    userId,
                    roomId,
                    this,
                    event,
                    status
                )
            )
        }
    }

    /**
     * One entry per user id; a later status replaces the earlier one.
     */
    fun saveCallInviteStatus(event: InviteUserCallEvent, status: CallInviteStatus) {
        val userId = event.userInfo.userId()
        InviteUseCallManager.inviteStatusMap[userId] = status
    }

    override fun onInviteContactsClick(event: Any) {
        // Throws ClassCastException if the event is not an InviteContactsEvent; does nothing while
        // detached from an activity.
        val contactsEvent = event as InviteContactsEvent
        val activity = activity
        if (activity != null) {
            val sharedRoomInfo = RoomModule.getService().sharedRoomInfo
            // Only the part of the contact name that AppState.getFirstSpaceSplitStr returns is
            // passed as the name, together with the contact's phone number.
            ShareThirdModule.service.inviteContactsFriendToRoom(
                activity,
                AppState.getFirstSpaceSplitStr(contactsEvent.userInfo.contactName),
                contactsEvent.userInfo.phoneNumber(),
                sharedRoomInfo
            )
        }
    }

    override fun onInviteUserCallClick(event: Any) {
        // The event is handed to the coroutine closure through an AtomicReference holder rather
        // than directly.
        val eventRef = AtomicReference<InviteUserCallEvent?>()
        val callEvent = event as InviteUserCallEvent
        eventRef.set(callEvent)
        // The invite is tracked as "Call" and the device vibrates for 300 ms before the closure
        // launches.
        InviteAnalytics.trackInvite(callEvent.reportInfo(), "Call")
        vibrate(300L)
        lifecycleScope.launch(
            block = BaseInviteInSignUpRoomFragmentOnInviteUserCallClickClosure(eventRef, this)
        )
    }

    /**
     * Calls with the event's own activity when it carries one, otherwise with the fragment's
     * activity, which may be null.
     */
    override fun onSipCallContactUserClick(event: Any) {
        val eventRef = AtomicReference<SipCallContactEvent?>()
        val sipEvent = event as SipCallContactEvent
        eventRef.set(sipEvent)
        val activityRef = AtomicReference<Activity?>()
        activityRef.set(activity)
        if (sipEvent.hasActivity) {
            activityRef.set(sipEvent.activity)
        }
        // without a phone number the user has to bind one before calling
        if (TextUtils.isEmpty(CurrentUser.get().phoneNumber)) {
            val currentActivity = activityRef.get()
            // Kept in pendingSipCallEvent even when no activity is available to start phone
            // binding; clearInviteState resets it.
            pendingSipCallEvent = eventRef.get()
            if (currentActivity != null) {
                CallModule.service.bindSipPhone(currentActivity)
            }
            return
        }
        // Unlike the user call path, vibrate gets no duration here.
        vibrate()
        lifecycleScope.launch(
            block = BaseInviteInSignUpRoomFragmentOnSipCallContactUserClickClosure(eventRef, this, activityRef)
        )
    }

    /**
     * Dispatches on the numeric share method: 1 SMS, 2 copy link, 3 Snapchat, 4 Instagram feed, 5
     * Instagram story, 7 WhatsApp; any other value does nothing. Methods 1, 2, 4 and 5 throw
     * through !! when detached, while 7 skips when activity is null.
     */
    private fun onInviteMethodClick(event: InviteWithMethodsEvent) {
        when (event.method) {
            1 -> {

                val shareRoomInfo = RoomModule.getService().sharedRoomInfo
                ShareThirdModule.service.inviteFriendInRoomWithSms(activity!!, shareRoomInfo)
                ShareReporter.report(currentRoomId, LobbyProto.SharePlatforms.PLATFORM_SMS)
            }
            2 -> {
                val shareRoomInfo = RoomModule.getService().sharedRoomInfo
                ShareThirdModule.service.inviteFriendInRoomWithCopyLink(
                    activity!!,
                    shareRoomInfo
                )
                ShareReporter.report(currentRoomId, LobbyProto.SharePlatforms.PLATFORM_COPY_LINK)
            }
            3 -> {
                val shareUrl = InviteShareInfoFactory.create(context, 402)
                val insahreUsr = ShareUsersProvider.getUsers(shareUrl)
                // The nicknames come from ShareUsersByPhoto, given this share info and the profile
                // photos of the users that ShareUsersProvider returned for it.
                shareUrl.shareInfoUsersNick =
                    ShareUsersByPhoto.getUsers(shareUrl, insahreUsr.map { it.profilePhoto }).map { it.nickname }

                SnapchatShare.roomShare(context, shareUrl, "NormalInvite")
                ShareReporter.report(currentRoomId, LobbyProto.SharePlatforms.PLATFORM_SNAPCHAT)
            }
            4 -> {
                // Built the same way as the Snapchat case but with its own code passed to
                // InviteShareInfoFactory.
                val shareUrl = InviteShareInfoFactory.create(context, 506)
                val insahreUsr = ShareUsersProvider.getUsers(shareUrl)
                shareUrl.shareInfoUsersNick =
                    ShareUsersByPhoto.getUsers(shareUrl, insahreUsr.map { it.profilePhoto }).map { it.nickname }

                InstagramShare.roomShareFeed(context!!, shareUrl)
                ShareReporter.report(currentRoomId, LobbyProto.SharePlatforms.PLATFORM_INSTAGRAM_FEED)
            }
            5 -> {
                val shareUrl = InviteShareInfoFactory.create(context, 502)
                val insahreUsr = ShareUsersProvider.getUsers(shareUrl)
                shareUrl.shareInfoUsersNick =
                    ShareUsersByPhoto.getUsers(shareUrl, insahreUsr.map { it.profilePhoto }).map { it.nickname }
                InstagramShare.roomShareStory(context!!, shareUrl)
                ShareReporter.report(currentRoomId, LobbyProto.SharePlatforms.PLATFORM_INSTAGRAM_STORY)
            }
            7 -> {
                val shareRoomInfo = RoomModule.getService().sharedRoomInfo
                // The only share branch that tolerates a null activity.
                activity?.let { v ->
                    ShareThirdModule.service.inviteFriendInRoomWithWhatsApp(
                        v,
                        shareRoomInfo
                    )
                }
            }
        }
    }

    /**
     * Maps the connect banner type to an action; unlisted types are ignored. FindSchool and
     * PhoneNumber throw through !! when the context is null.
     */
    private fun onConnectClick(item: InviteHomeConnectItem) {
        when (item.type) {
            HomeConnectType.Facebook -> connectFriendAction.connectFacebook()
            HomeConnectType.FindSchool -> connectFriendAction.findSchool(context!!)
            HomeConnectType.Contacts -> connectFriendAction.connectContacts()
            HomeConnectType.PhoneNumber -> LoginModule.service.launchLoginVerifyPhone(context!!, 0)
            else -> {
            }
        }
    }

    /**
     * Each LiveData in roomViewModel is routed to a handler or closure that receives this
     * fragment; inviteMethodState, inviteState and bannerState go to the private click handlers
     * above.
     */
    private fun binds() {
        observe(roomViewModel.inviteMethodState, ::onInviteMethodClick)
        observe(roomViewModel.seatState, BaseInviteInSignUpRoomFragmentBindsClosure2(this))
        observe(roomViewModel.contactState, BaseInviteInSignUpRoomFragmentBindsClosure3(this))
        observe(roomViewModel.roomState, BaseInviteInSignUpRoomFragmentBindsClosure4(this))
        observe(roomViewModel.followState, BaseInviteInSignUpRoomFragmentBindsClosure5(this))
        observe(roomViewModel.muteLiveData, BaseInviteInSignUpRoomFragmentBindsClosure6(this))
        observe(roomViewModel.lockLiveData, BaseInviteInSignUpRoomFragmentBindsClosure7(this))
        observe(roomViewModel.kickState, BaseInviteInSignUpRoomFragmentBindsClosure8(this))
        observe(roomViewModel.giftState, BaseInviteInSignUpRoomFragmentBindsClosure9(this))
        // SIP invites from the view model share the same path as direct clicks, including the
        // phone-binding check.
        observe(roomViewModel.inviteState, ::onSipCallContactUserClick)
        observe(roomViewModel.bannerState, ::onConnectClick)
        // Observed with an empty block, so its values reach this fragment but are ignored here.
        observe(viewModelLazy.inviteEvent) { }

        //***************** Rx Binds **************************************//
        RxBus.getDefault().toObservable(InviteRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(InviteRefreshConsumer(this))

        // Like the refresh stream above, each RxBus subscription delivers on the main thread, is
        // disposed at the DESTROY event and passes this fragment to its consumer.
        RxBus.getDefault().toObservable(SipCallResultEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(SipCallResultConsumer(this))

        RxBus.getDefault().toObservable(BindPhoneNumberEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(BindPhoneNumberConsumer(this))


    }


    /**
     * Hook called from every onStart; empty here so subclasses can override it.
     */
    open fun onShowInvite() {}

}
