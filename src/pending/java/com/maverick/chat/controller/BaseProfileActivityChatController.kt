/*
 * Base class for controllers tied to a BaseProfileActivity. Each instance registers itself as an
 * observer of the activity's lifecycle, so subclasses react to lifecycle events by overriding the
 * callbacks, which are empty here. hideKeyboard hides the soft keyboard for the window that holds
 * the controller's view. If no messagesViewModel is passed, the activity's own is used.
 */
package com.maverick.chat.controller

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.chat.viewmodel.MessagesViewModel

import profile.BaseProfileActivity

import util.SystemServiceHelper

abstract class BaseProfileActivityChatController(
    private val activity: BaseProfileActivity,
    open val view: View,
    private val chatRoomViewModel: ChatRoomViewModel,
    private val messagesViewModel: MessagesViewModel = activity.messagesViewModel
) : DefaultLifecycleObserver {
    /**
     * addObserver brings a new observer up to the owner's current state, so callbacks can run
     * during construction, before any subclass properties are initialized.
     */
    init {
        activity.lifecycle.addObserver(this)

    }

    // Hides the soft keyboard using the window token of the controller's view.
    fun hideKeyboard(mentionEditText: EditText? = null) {
        (SystemServiceHelper.getService(
            Context.INPUT_METHOD_SERVICE,
            "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
        ) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Every callback is empty, so subclasses override only the lifecycle events they need.
     */
    override fun onCreate(owner: LifecycleOwner) {

    }


    override fun onDestroy(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {


    }

}
