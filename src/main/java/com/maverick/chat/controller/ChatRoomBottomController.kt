/*
 * Runs the bottom input bar of a chat room screen, including the message field, its buttons and
 * text sending through ChatRoomViewModel. The constructor finds the views, attaches listeners,
 * restores the saved input mode and observes the room's user so the media buttons can be updated.
 * sendMessage runs the group-chat spam checks and builds a TextChatParam with any mentioned users.
 * It then clears the field and posts an UnableCallNotifyEvent on every call. It shares the
 * messageJustSent flag with InputWatcher, which handles each text change by sending typing status
 * at a limited rate and cross-fading the two right-hand buttons.
 */
package com.maverick.chat.controller

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.database.entity.User
import com.maverick.base.entity.ChatSentInfo
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.SystemServiceUtil
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.ChatUserUtil
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.base.widget.spedit.view.SpXEditText
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.data.MentionUser
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import com.maverick.mtask.param.TextChatParam
import app.chat.format.ChatPreferences
import app.mapper.ProtoMapper
import relation.RelationshipUtil
import spam.GroupChatSpamManager
import toast.ToastUtils
import user.userForTransfer

class ChatRoomBottomController(
    fragment: ChatRoomFragment,
    val rootView: View,
    viewModel: ChatRoomViewModel
) : BaseChatRoomController(fragment, rootView, viewModel) {

    /**
     * Holds at most one running spam-lock countdown. cancelSpamTimer stops it and sets it back to
     * null, and onDestroy calls that so no timer outlives the screen.
     */
    var spamLockTimer: CountDownTimer? = null

    val textWatcher: InputWatcher = InputWatcher(fragment, this)

    val editorActionListener = ChatEditorActionListener(this, viewModel)

    init {
        AnimationUtils.loadAnimation(fragment.context, R.anim.chat_btns_bottom_in)
        AnimationUtils.loadAnimation(fragment.context, R.anim.chat_btns_bottom_out)

        // The field is multi-line but grows to at most three lines before it scrolls.
        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setSingleLine(false)
        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setMaxLines(3)

        rootView.findViewById<View>(R.id.viewChatBottomSnap).applyRippleBackground(SizeUtils.dp2px(360f))

        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setOnEditorActionListener(editorActionListener)

        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).addTextChangedListener(textWatcher)

        // In a group, the media button follows whether the current user has joined the room, while
        // the snap button is always shown. In a one-to-one chat, both buttons depend on the other
        // user's relationship, as checked in updateMediaVisibility.
        if (viewModel.isGroupChat()) {
            val joined = GroupModule.service.meJoined(viewModel.chatIdInfo.roomId)
            rootView.findViewById<View>(R.id.viewMedia).setVisible(joined)
            rootView.findViewById<View>(R.id.viewChatBottomSnap).setVisible(true)
            // The mention watcher is added after textWatcher, so both run on each edit of a group
            // message.
            rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput)
                .addTextChangedListener(fragment.mentionController.mentionWatcher)
        } else {
            val user = AppUserManager.getUserById(viewModel.chatIdInfo.roomId)
            updateMediaVisibility(user)
        }

        val viewRightBtns = rootView.findViewById<View>(R.id.viewRightBtns)
        // Each bottom button gets its own listener class, built with the same arguments apart from
        // its view. Most of these classes also receive this controller.
        viewRightBtns.setOnClickListener(ClickDetachListener(false, viewRightBtns, 500L, false))

        val viewMic = rootView.findViewById<View>(R.id.viewMic)
        viewMic.setOnClickListener(BottomActionClickListener(false, viewMic, 500L, false, this))

        val viewKeyboard = rootView.findViewById<View>(R.id.viewKeyboard)
        viewKeyboard.setOnClickListener(BottomRefreshClickListener(false, viewKeyboard, 500L, false, this))

        val viewMood = rootView.findViewById<View>(R.id.viewMood)
        viewMood.setOnClickListener(StickerPanelClickListener(false, viewMood, 500L, false, this))

        val viewMedia = rootView.findViewById<View>(R.id.viewMedia)
        viewMedia.setOnClickListener(MediaPanelClickListener(false, viewMedia, 500L, false, this))

        val viewChatBottomSnap = rootView.findViewById<View>(R.id.viewChatBottomSnap)
        viewChatBottomSnap.setOnClickListener(PeekCameraClickListener(false, viewChatBottomSnap, 500L, false, this))

        val viewRightTextBtn = rootView.findViewById<View>(R.id.viewRightTextBtn)
        viewRightTextBtn.setOnClickListener(ViewModelClickListener(false, viewRightTextBtn, 500L, false, this))

        rootView.findViewById<View>(R.id.rootBottom).setVisible(true)

        // userLiveData may be null, and then no observer is registered and media visibility stays
        // as set above.
        viewModel.userLiveData?.observe(fragment, BottomUserObserver(this))

        // A saved mode of 1 means the field was hidden in favour of the mic the last time, so one
        // toggle restores that state. The toggle only happens if viewModel.firstLoad is still
        // true, as toggleInputMode requires.
        if (ChatPreferences.preferences()
                .getInt("CHAT_INPUT_MODE", 0) == 1
        ) {
            toggleInputMode()
        }

        // Group chats replace the default hint with a public-chat hint.
        if (ChatType.GROUP_CHAT.ordinal == viewModel.chatIdInfo.dayNumber) {
            rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).hint =
                fragment.context!!.getString(R.string.groups_chat_publicly)
        }
    }


    /**
     * Set by sendMessage just before it clears the field, so InputWatcher can tell that clearing
     * apart from a user edit.
     */
    var messageJustSent = false

    /**
     * When firstLoad is false, as sendMessage sets it after a failed spam check, the toggle is
     * refused with a toast. Otherwise it flips between the text field and the mic area and saves
     * the new mode.
     */
    fun toggleInputMode() {
        if (!viewModel.firstLoad) {
            StringToastHelper.showStringToast(R.string.chat_dont_spam, AppContext.getContext())
        } else {
            // Switching to voice hides the keyboard and stores mode 1. Switching back makes the
            // field focusable, focuses it, opens the soft keyboard and stores mode 0.
            if (rootView.findViewById<View>(R.id.viewChatMessageInput).isVisible) {
                rootView.findViewById<View>(R.id.viewChatMessageInput).setVisible(false)
                rootView.findViewById<View>(R.id.micRoot).setVisible(true)
                rootView.findViewById<View>(R.id.viewMic).setVisible(false)
                rootView.findViewById<View>(R.id.viewKeyboard).setVisible(true)
                hideKeyboard(rootView.findViewById<EditText>(R.id.viewChatMessageInput))

                ChatPreferences.preferences().edit()
                    .putInt("CHAT_INPUT_MODE", 1).apply()
            } else {
                rootView.findViewById<View>(R.id.viewChatMessageInput).setVisible(true)
                rootView.findViewById<View>(R.id.micRoot).setVisible(false)
                rootView.findViewById<View>(R.id.viewMic).setVisible(true)
                rootView.findViewById<View>(R.id.viewKeyboard).setVisible(false)
                rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).isFocusable = true
                rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).isFocusableInTouchMode = true
                rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).requestFocus()

                val editText = rootView.findViewById<View>(R.id.viewChatMessageInput) as EditText?
                val inputManager: InputMethodManager =
                    SystemServiceUtil.getSystemServiceOrThrow(
                        Context.INPUT_METHOD_SERVICE,
                        "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                    ) as InputMethodManager

                // If the cast gives null, the keyboard is requested for the root view instead.
                if (editText != null) {
                    inputManager.showSoftInput(editText, 0)
                } else {
                    inputManager.showSoftInput(rootView, 0)
                }

                ChatPreferences.preferences().edit()
                    .putInt("CHAT_INPUT_MODE", 0).apply()
            }
        }
    }

    /**
     * The text is trimmed before any check. For example, "  hi " is sent as "hi", and "   " counts
     * as empty.
     */
    fun sendMessage(model: ChatRoomViewModel): Boolean {
        var messageContent = rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).text.toString().trim()

        val chatIdInfo = model.chatIdInfo
        // Leaving this block early still clears the input and notifies listeners below.
        run send@{
            // A visible lock view means an earlier spam lock is still active. The typed text is
            // thrown away, the keyboard is hidden and the send is skipped.
            if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
                val viewLockedForSpam = rootView.findViewById<View>(R.id.viewLockedForSpam)
                if (viewLockedForSpam != null && viewLockedForSpam.isVisible) {
                    rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setText("")
                    hideKeyboard(rootView.findViewById<EditText>(R.id.viewChatMessageInput))
                    ToastUtils.show(
                        AppContext.getContext(),
                        AppContext.getContext().getString(R.string.chat_dont_spam)
                    )
                    return@send
                }
                // If GroupChatSpamManager rejects the message, the room is locked. firstLoad is
                // cleared so the input-mode toggle is refused, and the lock view is shown. Any old
                // timer is replaced by a new ChatLockedForSpamTimer, and the field is emptied.
                val canSendMsg: Boolean = GroupChatSpamManager.canSendMsg(
                    chatIdInfo.roomId,
                    messageContent
                )
                if (!canSendMsg) {
                    ToastUtils.show(
                        AppContext.getContext(),
                        AppContext.getContext().getString(R.string.chat_dont_spam)
                    )
                    viewModel.firstLoad = false
                    hideKeyboard(rootView.findViewById<EditText>(R.id.viewChatMessageInput))
                    viewLockedForSpam.setVisible(true)
                    viewLockedForSpam.setOnClickListener(
                        TextViewClickListener(false, viewLockedForSpam, 500L, false)
                    )
                    cancelSpamTimer()
                    // cancelSpamTimer has just set the field to null, so this check always passes
                    // and a fresh timer starts.
                    if (spamLockTimer == null) {
                        spamLockTimer = ChatLockedForSpamTimer(this)
                        spamLockTimer?.start()
                    }
                    rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setText("")
                    return@send
                }
                // Only messages that pass the check are cached with the room id and send time, for
                // later spam checks.
                GroupChatSpamManager.saveToCache(
                    ChatSentInfo(chatIdInfo.roomId, messageContent, System.currentTimeMillis())
                )
            }

            val param = TextChatParam()
            val chatIdInfo2 = model.chatIdInfo

            // A private message that is blank is not sent. A group message is sent only if its
            // text is not empty, and it carries the users mentioned in it.
            if (chatIdInfo2.dayNumber == ChatType.PRIVATE_CHAT.ordinal) {
                if (messageContent.isBlank()) {
                    return@send
                }

            } else if (chatIdInfo2.dayNumber == ChatType.GROUP_CHAT.ordinal) {
                if (TextUtils.isEmpty(messageContent)) return@send
                val userList: ArrayList<LobbyProto.UserPB> = ArrayList()

                // Mentions are stored as MentionUser spans over the whole field. Each span's user
                // is converted to a UserPB for the request.
                var spans = rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).text?.getSpans(
                    0,
                    rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).length(),
                    MentionUser::class.java
                )

                // An empty span array is turned into null, so the loop below is skipped and
                // setAtUsers receives an empty list.
                if (spans.isNullOrEmpty()) {
                    spans = null
                }

                spans?.forEach {
                    userList.add(
                        it.user
                            .userForTransfer()
                            .build()
                    )
                }

                param.setAtUsers(userList)
            }

            param.text = messageContent

            viewModel.sendTextMessage(
                param,
                "Profile"
            )
        }
        // Setting the flag before clearing the field makes InputWatcher treat the clear at the
        // next step as the end of typing, not as new input. This and the steps below run even when
        // the send block exited early.
        messageJustSent = true

        rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).setText("")

        // The user for the event comes from the live UserPB if one is present. Otherwise it is
        // looked up by room id.
        val bindingUser: User =
            model.userPbLiveData?.value?.let { ProtoMapper.toUser(it) }
                ?: AppUserManager.getUserById(
                    model.chatIdInfo.roomId
                )

        RxBus.getInstance().post(
            UnableCallNotifyEvent(bindingUser)
        )

        // Always returns true, whether or not a message was actually sent.
        return true
    }

    fun cancelSpamTimer() {
        if (spamLockTimer != null) {
            spamLockTimer?.cancel()
            spamLockTimer = null
        }
    }

    /**
     * Both media buttons are hidden only when the relationship does not allow media and the room
     * is not marked as always allowing it. If either check passes, both buttons are shown.
     */
    fun updateMediaVisibility(user: User) {
        if (!RelationshipUtil.allowsMedia(user.relationship) &&
            !ChatUserUtil.isMediaAlwaysEnabled(viewModel.chatIdInfo.roomId)
        ) {
            rootView.findViewById<View>(R.id.viewMedia).setVisible(false)
            rootView.findViewById<View>(R.id.viewChatBottomSnap).setVisible(false)
            return
        }

        rootView.findViewById<View>(R.id.viewMedia).setVisible(true)
        rootView.findViewById<View>(R.id.viewChatBottomSnap).setVisible(true)
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    /**
     * Also stops any fade animation on the two right-hand buttons that InputWatcher may have
     * started.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        cancelSpamTimer()
        rootView.findViewById<LinearLayout>(R.id.viewRightTextBtn)?.animate()?.cancel()
        rootView.findViewById<LinearLayout>(R.id.viewRightMediaBtn)?.animate()?.cancel()
    }

    companion object {
        const val NO_FLAG = 0
    }

    class InputWatcher(
        private val fragment: ChatRoomFragment,
        private val controller: ChatRoomBottomController
    ) : SimpleTextWatcher() {
        /**
         * The first change after the fragment is recreated only resets reCreated and is otherwise
         * ignored, so restored text sends no typing status and starts no animation.
         */
        override fun afterTextChanged(s: Editable) {
            if (fragment.reCreated) {
                fragment.reCreated = false
            } else {
                // The clear done by sendMessage resets the flag and sends an empty typing status
                // with the extra flag set to true.
                if (controller.messageJustSent) {
                    controller.messageJustSent = false
                    controller.viewModel.sendTypingStatus("", true)
                } else {
                    val timeInterval =
                        System.currentTimeMillis() - controller.viewModel.lastTypingTime
                    // Typing status is sent at most once per 10 seconds. For example, if the last
                    // send was 3000 ms ago the interval is 3000, so nothing is sent, while at
                    // 12000 ms it is sent. An interval of zero or less, such as after a clock
                    // change, also sends.
                    if (timeInterval > 10000 || timeInterval <= 0) {
                        controller.viewModel.sendTypingStatus(
                            controller.rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).text.toString()
                        )
                    }
                }

                val bottomString =
                    controller.rootView.findViewById<SpXEditText>(R.id.viewChatMessageInput).text.toString()

                // An empty or whitespace-only field fades the text button out and the media button
                // in over 150 ms. Any text does the reverse. The start actions show a button
                // before its fade-in, and the end actions hide a button after its fade-out.
                if (bottomString.trim().isEmpty()) {
                    controller.rootView.findViewById<LinearLayout>(R.id.viewRightTextBtn).animate()
                        .setDuration(150L)
                        .alpha(0f)
                        .withEndAction(HideRightTextButtonRunnable(controller))
                        .start()

                    controller.rootView.findViewById<LinearLayout>(R.id.viewRightMediaBtn).animate()
                        .setDuration(150L)
                        .alpha(1f)
                        .withStartAction(ShowRightMediaButtonRunnable(controller))
                        .start()
                } else {
                    controller.rootView.findViewById<LinearLayout>(R.id.viewRightMediaBtn).animate()
                        .setDuration(150L)
                        .alpha(0f)
                        .withEndAction(HideRightMediaButtonRunnable(controller))
                        .start()

                    controller.rootView.findViewById<LinearLayout>(R.id.viewRightTextBtn).animate()
                        .setDuration(150L)
                        .alpha(1f)
                        .withStartAction(ShowRightTextButtonRunnable(controller))
                        .start()
                }
            }
        }
    }
}
