/*
 * Lets the user enter a new game username for the current room on an overlay screen. On start the
 * input takes focus, and a text watcher makes the done button clickable only while the trimmed
 * text is non-blank. Submitting by the done button or the keyboard's done action checks the text
 * and the network, then asks the view model to update the username. The view model's view state
 * shows or hides a loading dialog, and its result event either closes the screen or shows a hint
 * about an inappropriate word. Closing the keyboard, the cancel button and the pre-IME listener
 * all end in finish(), which hides the keyboard before the activity goes away.
 */
package com.maverick.room.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.message.event.LocalGameUsernameUpdatedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import androidx.lifecycle.ViewModelProvider
import com.maverick.room.viewmodel.RoomDataViewModel
import com.maverick.room.viewmodel.RoomDataViewModelFactory
import delegate.RoomManagerDelegate
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import kotlinx.android.synthetic.main.activity_game_username_update.*
import com.maverick.base.kotlin_ext.observe
import network.NetworkUtils
import toast.ToastHelper
import com.maverick.base.util.MainThreadHandler
import util.SoftKeyboardStateHelper

@Route(path = "/room/act/update_game_username")
class GameUsernameUpdateActivity : BaseActivity() {

    private lateinit var viewModel: RoomDataViewModel
    /**
     * Set by the keyboard-state listener and read by finish() to decide whether to wait for the
     * keyboard to close.
     */
    private var keyboardVisible = false

    private val roomManager: RoomManagerImpl by RoomManagerDelegate(1)
    private lateinit var loadingDialog : LobbyProgressDialog


    private val usernameWatcher = object: TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any edit clears a previously shown inappropriate-word hint.
            viewInappropriateWord.setVisible(false)

            val value = viewMessageInput.text.toString().trim()
            // Trimming means input such as "   " leaves the done button unclickable and gives it
            // the disabled background.
            val done = value.isNotBlank()
            viewDone.isClickable = done
            viewDone.setBackgroundResource(if (done)  R.drawable.btn_invite_code_edit_done_bg else R.drawable.btn_invite_code_edit_done_unclickable_bg)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Returning true consumes only the done action; every other action returns false and is
     * handled as usual.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitUsername()
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.alpha_0to1_anim, 0)
        setContentView(R.layout.activity_game_username_update)
        setStatusBarColor()
        loadingDialog = LobbyProgressDialog(this)
        // The factory supplies a RoomRepository, which RoomDataViewModel takes as a constructor
        // argument.
        viewModel = ViewModelProvider(this, RoomDataViewModelFactory(RoomRepository())).get(RoomDataViewModel::class.java)

        initView()
        initGlobalLayout()
        initObserver()
    }

    private fun setStatusBarColor() {
        val color = ContextCompat.getColor(this, R.color.colorBlack_70)
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // The first child of the content view is set to fit system windows so its layout is inset
        // below the coloured status bar.
        val contentChild = window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (contentChild != null) {
            contentChild.fitsSystemWindows = true
            ViewCompat.requestApplyInsets(contentChild)
        }
        // the light status bar flags are set and then cleared again right away
        getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun finish() {
        // A 200 ms delay applies only when the keyboard is open; otherwise the closing steps run
        // at once.
        val delay = if (keyboardVisible) 200L else 0L
        if (viewMessageInput != null) {
            val imm = viewMessageInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(viewMessageInput.windowToken, 0)
        }
        // give the keyboard time to close before the activity goes away
        MainThreadHandler.get().postDelayed({
            // The hide event goes out on RxBus before the activity finishes.
            val event = KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE)
            RxBus.get().send(event)
            super.finish()
            // Called right after finishing so the fade-out animation replaces the default exit
            // transition.
            overridePendingTransition(0, R.anim.alpha_1to0_anim)
        }, delay)
    }

    private fun initGlobalLayout() {
        val globalLayoutListener = object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                keyboardVisible = true
            }

            override fun onSoftKeyboardClosed() {
                keyboardVisible = false
                // Closing the keyboard also closes this screen, so the screen lives only while the
                // keyboard is up.
                finish()
            }
        }

        val keyboardStateHelper = SoftKeyboardStateHelper(window.decorView)
        keyboardStateHelper.listeners.add(globalLayoutListener)
    }

    private fun initView() {
        viewCancel.singleClick { finish() }

        viewDone.singleClick { submitUsername() }

        viewMessageInput.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // Input is capped at 256 characters.
            filters = arrayOf(InputFilter.LengthFilter(256))
            // The hint shows the current username in upper case.
            hint = context.getString(R.string.room_rolbox_username_placeholder, roomManager.getUserName().toUpperCase())
            requestFocus()

            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(usernameWatcher)
            // A key event reaching the field before the IME handles it finishes the screen, and
            // the listener returns true.
            setOnPreImeListener {
                finish()
                return@setOnPreImeListener true
            }
        }

        // Setting empty text runs the watcher, so the done button starts out unclickable.
        viewMessageInput.setText("")
    }

    private fun submitUsername() {
        val editText = viewMessageInput.text.toString().trim()
        // A blank submission sends no request and just closes the screen.
        if (editText.isBlank()) {
            finish()
            return
        }

        // When offline, a toast is shown, nothing is sent and the screen stays open for another
        // try.
        if (!NetworkUtils.isNetWorkActive()) {
            ToastHelper.show(this, getString(R.string.common_net_work_error))

            return
        }

        // The outcome comes back through updateUserNameInappropriateEvent, which initObserver
        // routes to onGameUsernameUpdated.
        viewModel.updateGameUsername(roomManager.roomId, editText)
    }

    private fun initObserver() {
        observe(viewModel.viewState, ::onViewStateUpdated)

        observe(viewModel.updateUserNameInappropriateEvent, ::onGameUsernameUpdated)
    }

    private fun onViewStateUpdated(event: ViewStateEvent) {
        // The dialog is shown while loading and dismissed once loading ends.
        if (event.isLoading && !loadingDialog.isShowing) {
            loadingDialog.show()
        } else if (!event.isLoading && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window is destroyed so it is not left attached to a
        // finished activity.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }

    private fun onGameUsernameUpdated(event: LocalGameUsernameUpdatedEvent) {
        // On pass the hint is hidden and the screen closes. Otherwise the event's hint text is
        // shown and the screen stays open, and the next edit hides the hint again.
        if (event.pass) {
            viewInappropriateWord.setVisible(false)
            finish()
        } else {
            viewInappropriateWord.text = event.inappropriateHint
            viewInappropriateWord.setVisible(true)
        }
    }
}
