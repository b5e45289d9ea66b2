/*
 * Hosts the room chat screen: it inflates the chat layout and, in onViewCreated, wires the header
 * buttons, message input, chat list and event streams. Each button gets a click listener built
 * with the same flags and a 500L value, and most of them also get this fragment. The chat list is
 * given the view model and is bound to the room manager's message list. View model events open the
 * user menu or toggle a sticker favourite. RxBus events feed consumers until the fragment is
 * destroyed. onDestroy releases RoomChatSession and cancels any timer.
 */
package com.maverick.room.fragment

import android.app.Service
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.viewModels
import click.BackClickListener
import click.BlockClickListener
import click.LockedForSpamClickListener
import click.MediaClickListener
import click.MessageTextWatcher
import click.MoodClickListener
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.RoomChatMsgDeleteEvent
import com.maverick.base.event.RoomChatMsgReceivedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.CompositeOnTouchListener
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.PreImeEditText
import com.maverick.common.room.viewmodel.GameRoomChatViewModel
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.widget.RoomChatList
import com.trello.rxlifecycle3.android.FragmentEvent
import delegate.ManagerDelegate
import editor.MessageEditorActionListener
import event.RoomBusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import listener.ChatListTouchListener
import listener.ChatMsgDeleteConsumer
import com.maverick.base.kotlin_ext.observe
import receiver.ChatMsgReceivedConsumer
import session.RoomChatSession
import sticker.StickerFavorites
import subscriber.RoomBusEventConsumer
import util.SoftKeyboardStateHelper

class GameRoomChatFragment : BaseFragment() {
    val viewModel by viewModels<GameRoomChatViewModel>()
    val roomManager: RoomManagerImpl by ManagerDelegate(1)
    /**
     * This is a getter, so every read goes back to roomManager and follows its current room
     * instead of a value captured when the fragment was created.
     */
    val roomId: String get() = roomManager.roomId
    private val editorActionListener: TextView.OnEditorActionListener = MessageEditorActionListener(this)

    /**
     * A view holds only one OnTouchListener, so the chat list's recycler gets this composite and
     * touchListener is added into it in onViewCreated.
     */
    private val compositeTouchListener = CompositeOnTouchListener()
    private val touchListener: View.OnTouchListener = ChatListTouchListener(this)

    /**
     * Does nothing when the view or the input cannot be found; otherwise it hides the keyboard for
     * the input's window with no flags.
     */
    fun hideSoftInput() {
        view?.findViewById<PreImeEditText>(R.id.viewMessageInput)?.run {
            val imm = context.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                this.windowToken,
                0
            )
        }
    }

    /**
     * RoomChatSession is released before super.onDestroy; the RxBus subscriptions made in
     * onViewCreated end on their own at DESTROY through bindUntilEvent.
     */
    override fun onDestroy() {
        RoomChatSession.release()
        cancelCountDownTimer()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the keyboard opening matters here: the chat list scrolls to its last item so the
        // newest messages stay in sight above the keyboard.
        val helper = SoftKeyboardStateHelper(view?.findViewById(R.id.viewRoot))
        helper.listeners.add(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardClosed() {
            }

            override fun onSoftKeyboardOpened(keyboardHeight: Int) {
                this@GameRoomChatFragment.view?.findViewById<RoomChatList>(R.id.roomChatList)
                    ?.initScrollToLastItem()
            }
        })

        val progressAdd = LobbyProgressDialog(context)
        val viewBack = view.findViewById<View>(R.id.viewBack)
        // Every button listener below takes the same false, view, 500L, false arguments; the spam
        // lock listener is the only one not given the fragment.
        viewBack.setOnClickListener(BackClickListener(false, viewBack, 500L, false, this))

        val viewBlockBtn = view.findViewById<View>(R.id.viewBlockBtn)
        viewBlockBtn.setOnClickListener(BlockClickListener(false, viewBlockBtn, 500L, false, this))

        val viewLockedForSpam = view.findViewById<View>(R.id.viewLockedForSpam)
        viewLockedForSpam.setOnClickListener(LockedForSpamClickListener(false, viewLockedForSpam, 500L, false))

        val viewMood = view.findViewById<View>(R.id.viewMood)
        viewMood.setOnClickListener(MoodClickListener(false, viewMood, 500L, false, this))

        // the media picker result is handled by GameRoomChatFragmentInitClickClosure5x1x1
        val viewMedia = view.findViewById<View>(R.id.viewMedia)
        viewMedia.setOnClickListener(MediaClickListener(false, viewMedia, 500L, false, this))

        // The hint starts with two space_char strings before the placeholder text, and
        // IME_ACTION_SEND makes the keyboard's action key route to editorActionListener.
        requireView().findViewById<PreImeEditText>(R.id.viewMessageInput).run {
            hint = getString(R.string.space_char) + getString(R.string.space_char) +
                getString(R.string.room_common_type_placeholder)
            imeOptions = EditorInfo.IME_ACTION_SEND
            addTextChangedListener(MessageTextWatcher())
            setOnEditorActionListener(editorActionListener)
        }

        // setupView hands the list the view model and this fragment, then bindTo attaches the room
        // manager's chatMsgList as its data.
        requireView().findViewById<RoomChatList>(R.id.roomChatList)
            .setupView(viewModel, this)
        requireView().findViewById<RoomChatList>(R.id.roomChatList)
            .bindTo(roomManager.chatMsgList)
        requireView().findViewById<RoomChatList>(R.id.roomChatList)
            .getChatListRecyclerView().let {
                compositeTouchListener.addListener(touchListener)
                it.setOnTouchListener(compositeTouchListener)
            }
        // The menu dialog opens only for a user with a non-blank uid while the fragment is still
        // attached to an activity, and it goes into childFragmentManager.
        observe(viewModel.userMenuEvent) {
            if (!it.user.uid.isBlank() && activity != null) {
                GameRoomMenuDialogFragment.newInstance(it.menuData)
                    .show(childFragmentManager, GameRoomMenuDialogFragment.getTag())
            }
        }

        // Toggles the favourite: a sticker already in StickerFavorites is removed, and any other
        // sticker is saved.
        observe(viewModel.stickerFavEvent) {
            if (StickerFavorites.isFavorite(it.id)) {
                GifListManager.unFavSticker(it)
            } else {
                GifListManager.saveSticker(it)
            }
        }
        // RoomBusEvent consumers run on whatever thread posts the event, while received and
        // deleted chat messages are moved to the main thread before their consumers run.
        RxBus.getInstance().toObservable(RoomBusEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(RoomBusEventConsumer(this))
        RxBus.getInstance().toObservable(RoomChatMsgReceivedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatMsgReceivedConsumer(this))
        RxBus.getInstance().toObservable(RoomChatMsgDeleteEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatMsgDeleteConsumer(this))
    }


    private var countDownTimer: CountDownTimer? = null

    /**
     * The field is cleared after cancelling, so a second call, as from onDestroy, does nothing.
     */
    fun cancelCountDownTimer() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_room_chat, container, false)
    }

    companion object {
        /**
         * Computed on first access and then cached; getTag returns the same string every time.
         */
        internal val TAG: String by lazy { this.javaClass.canonicalName }
        fun getTag(): String {
            return TAG
        }
    }
}
