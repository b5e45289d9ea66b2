/*
 * Drives the message input row of a profile activity chat and keeps its edit text, mention search
 * panel, sender avatar and buttons in step with the chat view model. Typing feeds two watchers:
 * one toggles the avatar and the other switches the mention search panel on and off. Users
 * arriving through the view model's LiveData become mention spans, and a MentionInsertedRunnable
 * is then posted. updateInputUI decides from the chat relationship whether the input views are
 * shown.
 */
package com.maverick.chat.controller

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.UserManager
import image.ImageLoader
import chatui.MediaClickListener
import chatui.MoodClickListener
import account.CurrentUserProvider
import com.bumptech.glide.Glide
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog
import com.maverick.base.widget.dialog.confirm.showSendMessageRejectedWithBan
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.base.widget.spedit.replace
import com.maverick.base.widget.spedit.mention.watcher.MentionWatcher
import com.maverick.base.widget.spedit.view.SpXEditText
import com.maverick.chat.bean.MentionUser
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.chat.widget.ProfileChatMentionSearchController
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import de.hdodenhof.circleimageview.CircleImageView
import relation.RelationshipUtils
import events.ChatInputEvent
import kotlinx.coroutines.launch
import util.ApiResultUtils
import livedata.LiveDataObserver
import mapper.BadgeMapper
import subscribers.MatchEventSubscriber
import tasks.MentionInsertedRunnable
import ui.BaseFragment
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

/**
 * updateMode is read only by updateInputUI, where any nonzero value makes it also publish the chat
 * permission to blockStatusLiveData.
 */
class ProfileActivityChatInputController(
    private val activity: BaseFragment,
    private val rootView: View,
    model: ChatRoomViewModel,
    private var updateMode: Int
) : BaseProfileActivityChatController(activity, rootView, model) {



    override fun getView(): View {
        return rootView
    }

    /**
     * Shows the sender avatar only while the input is empty and hides it once any text is typed,
     * looking the views up again on each change.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val messageList = rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput)
            if (!TextUtils.isEmpty(messageList.text.toString())) {
                ViewUtils.setVisible(rootView.findViewById<View>(R.id.imageSenderHead), false)
            } else {
                ViewUtils.setVisible(rootView.findViewById<View>(R.id.imageSenderHead), true)
            }
        }
    }

    /**
     * Entering mention mode shows the member search panel and refreshes its list in a coroutine
     * tied to the fragment's lifecycle, and leaving mention mode hides the panel. Each search
     * query is passed straight to the panel.
     */
    private val mentionWatcher = MentionWatcher(onMentionModeChanged = {
        if (it) {
            ViewUtils.setVisible(rootView.findViewById(R.id.viewMemberSearchRoot), true)
            ApiResultUtils.lifecycleScope(activity).launch {
                rootView.findViewById<ProfileChatMentionSearchController>(R.id.viewMemberSearchRoot).refreshData()
            }
        } else {
            ViewUtils.setVisible(rootView.findViewById(R.id.viewMemberSearchRoot), false)
        }
    }, onSearch = {
        rootView.findViewById<ProfileChatMentionSearchController>(R.id.viewMemberSearchRoot).search(it)
    })

    private val editorActionListener: TextView.OnEditorActionListener = ChatEditorActionListener(this, model)

    /**
     * The search panel is bound to the chat list, the view model, the fragment and this
     * mentionWatcher before the watcher is attached to the input, so the binding is already in
     * place when the first keystroke arrives.
     */
    init {
        rootView.findViewById<ProfileChatMentionSearchController>(R.id.viewMemberSearchRoot).also {
            it.bind(rootView.findViewById<RecyclerView>(R.id.rvUserChats), chatRoomViewModel, activity, mentionWatcher)
        }

        // Loads the current user's profile photo into the sender avatar and shows the loading
        // drawable until the photo arrives.
        ImageLoader.withPlaceholder(
            R.drawable.ic_avater_white10_loading,
            Glide.with(rootView.findViewById<CircleImageView>(R.id.imageSenderHead).context).load(UserManager.getCurrentUser().profilePhoto)
        ).apply {
            into(rootView.findViewById<ImageView>(R.id.imageSenderHead))
        }
        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setOnEditorActionListener(editorActionListener)
        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).addTextChangedListener(textWatcher)
        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).addTextChangedListener(mentionWatcher)

        rootView.findViewById<View>(R.id.viewMood).let {
            it.setOnClickListener(MoodClickListener(false, it, 500L, false, this))
        }
        rootView.findViewById<View>(R.id.viewMedia).let {
            it.setOnClickListener(MediaClickListener(false, it, 500L, false, this))
        }


        // A user from userLiveData is inserted as a plain mention at position -1. A user from
        // targetUserLiveData replaces the partly typed mention at the position returned by
        // clearMentionMode and then closes the search panel.
        LiveDataObserver.observe(activity, chatRoomViewModel.userLiveData) { userPb: LobbyProto.UserPB ->
            insertMention(buildUserFromPb(userPb), 0, false)
        }
        LiveDataObserver.observe(activity, chatRoomViewModel.targetUserLiveData) { userPb: LobbyProto.UserPB ->
            insertMention(buildUserFromPb(userPb), 0, true)
            ViewUtils.setVisible(rootView.findViewById(R.id.viewMemberSearchRoot), false)
        }

        listenEvent()
    }

    /**
     * The subscription ends with the fragment's lifecycle and also at FragmentEvent.DESTROY.
     * Events are handled on the main thread, and errors go to RxJava's missing-error handler.
     */
    private fun listenEvent() {
        RxBus.getDefault().toObservable(ChatInputEvent::class.java)
            .bindToLifecycle(activity)
            .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                MatchEventSubscriber(this),
                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            )
    }

    override fun onStart(owner: LifecycleOwner) { }
    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Returns true when either ban check reports the send as blocked. The public-activity check,
     * which is asked to show its dialog, runs only when the first check returns false.
     */
    fun isSendBlocked(): Boolean {
        if (showSendMessageRejectedWithBan(activity.context)) {
            return true
        }
        if (showBannedPublicActivityDialog(activity.context, showDialog = true)) {
            return true
        }
        return false
    }

    /**
     * isTemp chooses between replacing the in-progress mention text and inserting at -1. size only
     * lengthens the follow-up delay: the callers here pass 0, so the runnable is posted 10 ms
     * ahead.
     */
    private fun insertMention(userInfo: User?, size: Long, isTemp: Boolean) {
        userInfo?.let {
            if (isTemp) {
                val insertPosition = mentionWatcher.clearMentionMode()
                val et = rootView.findViewById<EditText>(R.id.viewChatMessageInput)
                et.replace(
                    MentionUser(
                        it,
                        -1,
                        R.color.at_user_fgcolor_default
                    ), true, insertPosition
                )
            } else {
                val et = rootView.findViewById<EditText>(R.id.viewChatMessageInput)
                et.replace(MentionUser(it, -1, R.color.at_user_fgcolor_default), false, -1)
            }
        }

        // This is posted even when userInfo is null, so the runnable runs whether or not a mention
        // was inserted.
        MainThreadHandler.get().postDelayed(MentionInsertedRunnable(this), size + 10)
    }

    /**
     * Chat is allowed outright when the chat id belongs to the current user. Otherwise the
     * relationship of the passed user, or of a user fetched by chat id when none is passed,
     * decides. A nonzero updateMode publishes the result, using value on the main thread and
     * postValue on any other thread. The result then shows or hides the media button and the input
     * row.
     */
    fun updateInputUI(user: User?) {
        ApiResultUtils.lifecycleScope(activity).launch {
            val canChat = if (CurrentUserProvider.isCurrentUser(chatRoomViewModel.chatIdInfo.chatId)) {
                true
            } else {
                val userInfo = user ?: AppUserManager.fetchUser(chatRoomViewModel.chatIdInfo.chatId)
                RelationshipUtils.allowsChat(userInfo.relationship)
            }
            if (updateMode != 0) {
                with(chatRoomViewModel.blockStatusLiveData) {
                    if (ViewUtils.isMainThread()) {
                        value = canChat
                    } else {
                        postValue(canChat)
                    }
                }
            }
            rootView.findViewById<View>(R.id.viewMedia)?.let {
                ViewUtils.setVisible(it, canChat)
            }
            rootView.findViewById<LinearLayout>(R.id.viewInputRoot)?.let {
                ViewUtils.setVisible(it, canChat)
            }
        }
    }

    /**
     * Cached photo and nickname replace the mapped ones only when the fetch time is positive and
     * lies within 57,600,000 ms of now in either direction. For example, a fetch 10 hours ago
     * differs by 36,000,000 ms and is used.
     */
    private fun buildUserFromPb(user: LobbyProto.UserPB): User {
        return BadgeMapper.toUser(user).also {
            AppUserManager.getCachedUser(it.uid)?.run {
                // cached profile data is reused for up to 16 hours after it was fetched
                if (fetchUserInfoTime > 0L && Math.abs(System.currentTimeMillis() - fetchUserInfoTime) < 57600000L) {
                    it.profilePhoto = profilePhoto
                    it.nickname = nickname
                }
            }
        }
    }
}
