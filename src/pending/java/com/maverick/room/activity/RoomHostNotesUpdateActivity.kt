/*
 * Lets the user edit a room's host notes in a single text field and submit them through
 * RoomDataViewModel. The field starts with the text from the "arg_host_notes" extra, is capped at
 * 280 characters, and a text watcher enables the Done button only while the trimmed text is
 * non-empty. Submitting from the keyboard action calls submitHostNotes, which closes on empty
 * text, shows a toast when offline, and otherwise asks the view model to update. The viewState
 * observer shows a loading dialog, and the hostNotesUpdated observer dismisses it and either
 * closes the screen or shows the returned message. finish hides the keyboard, waits while it is
 * visible, then broadcasts a keyboard-hide event before closing.
 */
package com.maverick.room.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.PreImeEditText
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import androidx.lifecycle.ViewModelProvider
import com.maverick.room.viewmodel.RoomDataViewModel
import com.maverick.room.viewmodel.RoomDataViewModelFactory
import com.maverick.base.kotlin_ext.setVisible
import kotlinx.android.synthetic.main.activity_host_notes_update.*
import com.maverick.base.kotlin_ext.observe
import network.NetworkUtils
import toast.ToastHelper
import com.maverick.base.util.MainThreadHandler
import util.KeyboardStateObserver

@Route(path = "/room/act/update_room_host_notes")
class RoomHostNotesUpdateActivity : BaseActivity() {

    /**
     * Read by the pre-IME handler and by finish; it is public and never assigned inside this
     * class.
     */
    var keyboardVisible = false

    private lateinit var loadingDialog: LobbyProgressDialog
    private lateinit var viewModel: RoomDataViewModel
    /**
     * Runs on every edit, hiding any earlier rejection message; input of only spaces trims to ""
     * and leaves Done unclickable with its disabled background.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewInappropriateWord.setVisible(false)
            val str = viewMessageInput
                .text
                .toString()
                .trim()
            val isClickable = !TextUtils.isEmpty(str)
            viewDone.isClickable = isClickable
            viewDone.setBackgroundResource(
                if (isClickable) {
                    R.drawable.btn_invite_code_edit_done_bg
                } else {
                    R.drawable
                        .btn_invite_code_edit_done_unclickable_bg
                }
            )
        }
    }
    /**
     * Any editor action submits, whatever its id or event, and returning true consumes it.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
        submitHostNotes()
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.alpha_0to1_anim, 0)
        setContentView(R.layout.activity_host_notes_update)

        // Status bar drawn by the window, content kept below it
        val statusBarColor = ContextCompat.getColor(this, R.color.colorBlack_70)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        val childView = (window.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        if (childView != null) {
            ViewCompat.setFitsSystemWindows(childView, true)
            ViewCompat.requestApplyInsets(childView)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        loadingDialog = LobbyProgressDialog(this)
        viewModel = ViewModelProvider(this, RoomDataViewModelFactory(RoomRepository())).get(RoomDataViewModel::class.java)

        viewCancel.setOnClickListener(CancelClickListener(false, viewCancel, 500L, false, this))

        viewDone.setOnClickListener(DoneClickListener(false, viewDone, 500L, false, this))

        viewMessageInput.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // The length filter also applies to setText below, so a longer "arg_host_notes" value
            // is cut to 280 characters.
            filters = arrayOf(InputFilter.LengthFilter(280))
            // A missing extra gives an empty field; the watcher is added after this, so the
            // initial text does not change the Done button's state.
            setText(intent.getStringExtra("arg_host_notes") ?: "")
            requestFocus()
            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(textWatcher)
            // While the keyboard is shown the key event is left for the input method; once it is
            // hidden the key closes the screen and is consumed.
            setOnPreImeListener(PreImeEditText.OnPreImeListener {
                if (keyboardVisible) {
                    return@OnPreImeListener false
                }
                finish()
                true
            })
        }

        KeyboardStateObserver(findViewById<ConstraintLayout>(R.id.rootView))
            .listeners.add(KeyboardVisibilityListener(this))

        // The dialog opens only once per loading state, guarded by isShowing.
        observe(this, viewModel.viewState) {
            // The dialog is only shown here; it is dismissed when the update result arrives below.
            if (it.isLoading && !loadingDialog.isShowing) {
                loadingDialog.show()
            }
        }

        // On success the screen closes; on failure the server message stays visible under the
        // input until the next edit hides it.
        observe(this, viewModel.hostNotesUpdated) {
            if (it.success) {
                viewInappropriateWord.setVisible(false)
                loadingDialog.dismiss()
                finish()
                return@observe
            }

            viewInappropriateWord.text = it.message
            viewInappropriateWord.setVisible(true)
            loadingDialog.dismiss()
        }
    }

    override fun finish() {
        // Example: with the keyboard up, closing waits 200 ms after the hide request; with it
        // hidden, the close is posted with no delay but still runs on a later main-thread turn.
        val delayMillis = if (keyboardVisible) 200L else 0L
        // The synthetic view can be null, and then hiding the keyboard is skipped.
        viewMessageInput?.let {
            val inputMethodManager =
                it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
        MainThreadHandler.get().postDelayed(
            {
                // The hide event goes out before the activity closes, every time finish is called.
                RxBus.get().bus.onNext(
                    KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE)
                )
                super.finish()
                overridePendingTransition(0, R.anim.alpha_1to0_anim)
            },
            delayMillis,
        )
    }

    /**
     * Called from the keyboard editor action; the request result comes back through the
     * hostNotesUpdated observer, not as a return value.
     */
    fun submitHostNotes() {
        val notes = viewMessageInput.text.toString().trim()
        if (TextUtils.isEmpty(notes)) {
            finish()
            return
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastHelper.show(
                this,
                getString(R.string.common_net_work_error)
            )
            return
        }
        // Sent only with non-empty trimmed text and an available network.
        viewModel.updateRoomNote(notes)
    }
}
