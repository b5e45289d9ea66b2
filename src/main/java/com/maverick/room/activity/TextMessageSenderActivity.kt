/*
 * A text entry screen that slides in from the bottom, focuses a message input and needs a roomId
 * extra. It closes through finish() when Cancel is tapped, when the edit text's pre-IME callback
 * fires, or when the keyboard observer reports the keyboard hidden. finish() hides the keyboard
 * and posts one close. That close sends the edit-hide event on RxBus and slides the screen out.
 */
package com.maverick.room.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.kotlin_ext.toast
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.PreImeEditText
import com.maverick.base.widget.listener.SingleClickListener
import com.maverick.lobby.R
import game.GameUtils
import util.KeyboardStateObserver
import com.maverick.base.util.MainThreadHandler

@Route(path = "/room/act/send_textMessage")
class TextMessageSenderActivity : BaseActivity() {
    /**
     * Selects the close delay in finish(): 200 ms when true, 0 otherwise.
     */
    private var animateFinish = false
    /**
     * Set by the first finish() call and never reset, so any later call only hides the keyboard.
     */
    private var closePosted = false
    private lateinit var roomId: String
    private lateinit var gamePb: LobbyProto.GamePB
    /**
     * Done is consumed by returning true, so the TextView's default Done handling does not run;
     * other actions return false.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return@OnEditorActionListener true
        }
        false
    }


    /**
     * Sends the edit-hide event before the real finish and slides the screen out to the bottom,
     * matching the bottom slide-in set in onCreate.
     */
    private fun finishWithAnimation() {
        RxBus.getInstance().subject.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.GAME_ROOM_EDIT_HIDE))
        super.finish()
        overridePendingTransition(0, R.anim.app_bottom_out)
    }

    override fun finish() {
        val delay = if (animateFinish) 200L else 0L
        // The keyboard is hidden on every call, before the single-close guard is checked.
        if (findViewById<PreImeEditText>(R.id.viewMessageInput) != null) {
            val imm = findViewById<PreImeEditText>(R.id.viewMessageInput).context
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<PreImeEditText>(R.id.viewMessageInput).windowToken, 0)
        }
        // Posted once, so repeated finish() calls from the keyboard observer and listeners close
        // the activity only one time.
        if (closePosted) return
        closePosted = true
        MainThreadHandler.get().postDelayed({
            finishWithAnimation()
        }, delay)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.app_bottom_in, 0)
        setContentView(R.layout.activity_text_message_sender)
        // Dimmed status bar drawn by the window, content laid out below it
        val statusBarColor = ContextCompat.getColor(this, R.color.colorBlack_70)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        val contentChild: View? = (window.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        if (contentChild != null) {
            contentChild.fitsSystemWindows = true
            ViewCompat.requestApplyInsets(contentChild)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        // A missing extra becomes an empty string, which the check below treats like an empty ID:
        // a toast is shown and the close is posted.
        roomId = intent.getStringExtra("roomId") ?: ""
        if (TextUtils.isEmpty(roomId)) {
            toast("Unknown Chat Room ID")
            finish()
        }

        // gamePb is looked up from the game ID the room service reports for the current room.
        gamePb = GameUtils.findGame(RoomModule.getService().getRoomGameId())

        findViewById<TextView>(R.id.viewCancel).setOnClickListener(SingleClickListener(500L) {
            finish()
        })
        findViewById<PreImeEditText>(R.id.viewMessageInput).run {
            isFocusable = true
            isFocusableInTouchMode = true
            // Focus is requested at once so the input is active as soon as the screen opens.
            requestFocus()
        }
        findViewById<PreImeEditText>(R.id.viewMessageInput).apply {
            setOnEditorActionListener(editorActionListener)
            setOnPreImeListener {
                finish()
            }
        }

        // A false value means the keyboard went away, which closes the screen; this also fires
        // when finish() hides the keyboard itself.
        KeyboardStateObserver(findViewById<ConstraintLayout>(R.id.rootView)).listeners.add {
            if (!it) {
                finish()
            }
        }


    }
}
