/*
 * Builds the top part of the chat room screen for either a private or a group chat and keeps it in
 * step with view model data and app-wide events. On construction it inflates the matching header
 * and settings views from view stubs, registers LiveData observers that refresh the private chat's
 * relationship display, and subscribes to RxBus events on the main thread. Lifecycle callbacks
 * then drive it: onResume refreshes the views, the keyboard callbacks hide or show the settings
 * view, and onDestroy disposes the RxBus subscriptions. Views for the other chat type stay null,
 * so safe calls on them do nothing.
 */
package com.maverick.chat.controller

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.event.LeaveRoomEvent
import com.maverick.base.event.PopupPartyEndEvent
import com.maverick.base.event.PopupPartyStartEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.widget.ViewChatRoomGroupHeader
import com.maverick.chat.widget.ViewChatRoomGuestUserHeader
import com.maverick.chat.widget.ViewChatRoomUserHeader
import com.maverick.chat.widget.ViewCucSettingChatView2
import com.maverick.chat.widget.ViewCucSettingGroupView2
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.home.CatchUpCallUpdateEvent
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ChatRoomHeaderController(fragment: ChatRoomFragment, containerView: View, viewModel: ChatRoomViewModel) : BaseChatRoomController(fragment, containerView, viewModel) {

    // region UI组件
    private var guestUserHeader: ViewChatRoomGuestUserHeader? = null
    /**
     * Internal rather than private, so other classes in the module, including the consumers given
     * this controller below, can reach these views.
     */
    internal var userHeader: ViewChatRoomUserHeader? = null
    internal var chatSettingView: ViewCucSettingChatView2? = null
    internal var groupHeader: ViewChatRoomGroupHeader? = null
    internal var groupSettingView: ViewCucSettingGroupView2? = null
    // endregion

    private var disposables: Disposable? = null

    init {
        //private chat
        if (viewModel.isPrivateChat()) {
            // Guests or followed users get the guest header and everyone else gets the regular
            // user header, so only one of the two is inflated for a controller.
            if (viewModel.isGuestOrFollowing()) {
                guestUserHeader = inflateViewStub<ViewChatRoomGuestUserHeader>(containerView,containerView.findViewById<ViewStub>(R.id.viewStubGuestUserHeader),
                    R.id.viewChatRoomGuestUserHeaderRoot
                )?.apply { setVisible(true) }
                guestUserHeader?.initView(viewModel, fragment)
            } else {
                userHeader = inflateViewStub<ViewChatRoomUserHeader>(containerView,containerView.findViewById<ViewStub>(R.id.viewStubUserHeader),
                    R.id.viewChatRoomUserHeaderRoot
                )?.apply { setVisible(true) }
                userHeader?.initView(viewModel, fragment)
            }

            // Inflated for both private header variants and bound to roomId, the id of the other
            // user in the chat.
            chatSettingView = inflateViewStub<ViewCucSettingChatView2>(containerView, containerView.findViewById<ViewStub>(R.id.viewStubCucSettingChat),
                R.id.viewCucSettingChatView
            )?.apply { setVisible(true) }
            chatSettingView?.bindTo(viewModel.chatIdInfo.roomId)
        }//group chat
        else if (viewModel.isGroupChat()) {
            // Besides the view model and fragment, the group header is handed the container, the
            // room background stub and the header root view.
            groupHeader = inflateViewStub<ViewChatRoomGroupHeader>(containerView,containerView.findViewById<ViewStub>(R.id.viewStubGroupHeader),
                R.id.viewChatRoomGroupHeaderRoot
            )?.apply { setVisible(true) }
            groupHeader?.initView(
                viewModel,
                fragment,
                containerView,
                containerView.findViewById<View>(R.id.viewStubRoomBg) as ViewStub,
                containerView.findViewById<View>(R.id.rootHeader)
            )

            // Unlike the other views, this one is not made visible here, and its visibility is set
            // later by the keyboard callbacks.
            groupSettingView = inflateViewStub<ViewCucSettingGroupView2>(containerView,containerView.findViewById<ViewStub>(R.id.viewStubCucSettingGroup),
                R.id.viewCucSettingGroupView
            )
        }

        // Refresh the user relationship shown in the chat settings view
        fragment.observe(viewModel.followState) {
            // In a group chat chatSettingView is null, so these three observers register but
            // change nothing there.
            chatSettingView?.updateUserRelationShip()
            LogUtil.debug("setAnimateVisible====》onlineStatusUpdated")
        }
        // userLiveData may be null, and in that case no observer is added for it.
        viewModel.userLiveData?.let {
            fragment.observe(it) {
                chatSettingView?.updateUserRelationShip()
                LogUtil.debug("setAnimateVisible====》roomUserObservable")
            }
        }
        fragment.observe(viewModel.userPbLiveData) {
            LogUtil.debug("setAnimateVisible====》remoteUserInfoLiveData")
            chatSettingView?.updateUserRelationShip()
        }


        // Subscriptions follow the same chat type check as the views, so a chat that is neither
        // private nor group leaves disposables null and subscribes to nothing.
        if (viewModel.isGroupChat()) {
            // All subscriptions go into one CompositeDisposable so that onDestroy can cancel them
            // with a single dispose call.
            disposables = CompositeDisposable().apply {
                //Handler party event
                add(RxBus.getInstance().toObservable(PopupPartyStartEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(ChatHeaderPartyStartConsumer(this@ChatRoomHeaderController)))
                add(RxBus.getInstance().toObservable(PopupPartyEndEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(ChatHeaderPartyEndConsumer(this@ChatRoomHeaderController)))

                add(RxBus.getInstance().toObservable(GroupInfoUpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ChatRoomGroupInfoConsumer(this@ChatRoomHeaderController, viewModel))
                )
                
                // HeartBeatEvent passes through EveryThousandFilter before reaching the consumer,
                // so only events that the filter accepts update the header.
                add(RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(EveryThousandFilter)
                    .subscribe(ChatHeaderHeartBeatConsumer(this@ChatRoomHeaderController))
                )
            }
        } else if (viewModel.isPrivateChat()) {
            disposables = CompositeDisposable().apply {
                // Handle if CallUp status changed
                add(
                    RxBus.getInstance().toObservable(CatchUpCallUpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChatHeaderSettingConsumer(this@ChatRoomHeaderController))
                )
                add(RxBus.getInstance().toObservable(LeaveRoomEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ChatHeaderLeaveRoomConsumer(this@ChatRoomHeaderController)))
            }
        }
    }

    
    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing the reference after dispose makes a second onDestroy a no-op.
        disposables?.dispose()
        disposables = null
    }
    
    override fun onResume(owner: LifecycleOwner) {
        // Safe calls let this run in either chat type, since the group views are null in a private
        // chat and chatSettingView is null in a group chat.
        refreshGroupHeader()
        groupSettingView?.updateView(viewModel.chatIdInfo.roomId)
        chatSettingView?.updateView()
    }

    override fun onSoftKeyboardClosed() {
        if (viewModel.isGroupChat()) {
            groupSettingView?.setAnimateVisible(true)
        } else if (viewModel.isPrivateChat()) {
            LogUtil.debug("setAnimateVisible====》onSoftKeyboardClosed")
            chatSettingView?.run {
                // The flag is already false when setAnimateVisible(true) runs, while in
                // onSoftKeyboardOpened the hide runs first and the flag is set afterwards.
                showKeyBoard = false
                setAnimateVisible(true)
            }
        }
    }

    override fun onSoftKeyboardOpened(softKeyboardHeight: Int) {
        if (viewModel.isPrivateChat()) {
            LogUtil.debug("setAnimateVisible====》onSoftKeyboardOpened")
            chatSettingView?.run {
                setAnimateVisible(false)
                showKeyBoard = true
            }
        } else if (viewModel.isGroupChat()) {
            groupSettingView?.setAnimateVisible(false)
        }
    }

    /**
     * Acts only in group chats, and because groupHeader is null in a private chat, both the type
     * check and the safe call guard it.
     */
    fun refreshGroupHeader() {
        if (viewModel.isGroupChat()) {
            groupHeader?.updateView()
        }
    }



    companion object {
        const val DEFAULT_VALUE = 0
    }
}
