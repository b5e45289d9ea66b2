/*
 * Base for chat-room controllers, which attach themselves to a ChatRoomFragment's lifecycle when
 * constructed and share its view models and root view. Every lifecycle hook and soft-keyboard
 * callback is an empty default that subclasses override as needed. hideKeyboard closes the soft
 * keyboard through the system input method service.
 */
package com.maverick.chat.controller

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.util.AppContext
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.chatd.viewmodel.MessagesViewModel

abstract class BaseChatRoomController(
    val fragment: ChatRoomFragment,
    open val containerView: View,
    val viewModel: ChatRoomViewModel,
    val messagesViewModel: MessagesViewModel = fragment.messagesViewModel
) : DefaultLifecycleObserver {
    init {
        // addObserver replays the events the fragment has already passed, up to its current state,
        // right away, so an override of onCreate or onStart can run before a subclass's own init
        // has finished.
        fragment.lifecycle.addObserver(this)
    }

    fun hideKeyboard(editText: EditText? = null) {
        val imm: InputMethodManager =
            AppContext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The given EditText's window token is used when one is passed; otherwise the container
        // view's token is used, and the 0 flags add no extra hide behaviour.
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        } else {
            imm.hideSoftInputFromWindow(containerView.windowToken, 0)
        }
    }

    /**
     * The soft keyboard opened with this height; controllers whose views move with it override
     * this.
     */
    open fun onSoftKeyboardOpened(softKeyboardHeightPx: Int) {
    }

    /** The soft keyboard closed. */
    open fun onSoftKeyboardClosed() {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
