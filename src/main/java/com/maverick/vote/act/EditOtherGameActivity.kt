/*
 * Shows a text-entry screen that slides up from the bottom and reports the entered text through
 * RxBus as an EditOtherGameEvent when it closes. onCreate styles the status bar, fills the field
 * from the "INPUT_TEXT" extra and wires four ways to close: tapping the background, tapping
 * cancel, the editor action, and the soft keyboard closing. Every one of these ends in finish(),
 * which is the single place the event is sent and the keyboard is hidden. inputText holds the last
 * accepted value, and the keyboard-closed path puts it back into the field before the event is
 * sent.
 */
package com.maverick.vote.act

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.EditOtherGameEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import util.SoftKeyboardStateHelper
import kotlinx.android.synthetic.main.activity_edit_other_game.*

@Route(path = "/vote/act/editOther")
class EditOtherGameActivity : BaseActivity() {
    // Set in onCreate before any listener that reads it can fire, and replaced by applyInputText
    // when the user confirms with the editor action.
    private lateinit var inputText: String

    override fun isNavigationEnabled(): Boolean {
        return false
    }


    internal companion object {
        /**
         * Passed as zero flags to hideSoftInputFromWindow, and as the "no animation" resource to
         * overridePendingTransition.
         */
        const val DEFAULT_VALUE = 0
    }


    override fun finish() {
        // The event is sent before super.finish() on every close, cancel included, so any screen
        // listening on RxBus gets the trimmed field text. For example, "  chess " is sent as
        // "chess".
        RxBus.getInstance().send(EditOtherGameEvent(viewMessageInput.text.toString().trim()));
        val imm = viewMessageInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewMessageInput.windowToken, DEFAULT_VALUE)
        super.finish()
        // Keeps the old screen still and slides this one out, matching the slide-in started in
        // onCreate.
        overridePendingTransition(DEFAULT_VALUE, R.anim.app_bottom_out)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.app_bottom_in, DEFAULT_VALUE)

        setContentView(R.layout.activity_edit_other_game)

        // Turns off the translucent status bar and lets the window draw the bar itself, so
        // statusBarColor takes effect.
        val color = ContextCompat.getColor(this, R.color.colorBlack_70)
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor =
                color
        }
        val mContentView: ViewGroup = window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // 通过DecorView获取到RootView
        val mChildView: View? = mContentView.getChildAt(0)
        if (mChildView != null) {
            // 动态设置mChildView的fitsSystemWindows
            mChildView.setFitsSystemWindows(true)
            ViewCompat.requestApplyInsets(mChildView)
        }


        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE


        // 点击空白区，隐藏输入法并关闭页面
        root.setOnClickListener {
            finish()
        }

        // 点击取消，隐藏输入法并关闭页面
        viewCancel.setOnClickListener {
            finish()
        }
        viewMessageInput.isFocusable = true
        viewMessageInput.isFocusableInTouchMode = true
        // Focuses the field at once so the keyboard can open without the user tapping it.
        viewMessageInput.requestFocus()
        viewMessageInput.setOnEditorActionListener(editorActionListener)

        // A missing extra becomes "", and the cursor is then moved to the end of any prefilled
        // text.
        inputText = intent.getStringExtra("INPUT_TEXT") ?: ""
        viewMessageInput.setText(inputText)
        if (!TextUtils.isEmpty(inputText)) {
            viewMessageInput.setSelection(inputText.length)
        }

        // 监听软键盘状态变化
        val softKeyboardStateHelper = SoftKeyboardStateHelper(root)
        val listener = object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {

            }

            override fun onSoftKeyboardClosed() {

                // Writes the last accepted value back into the field, dropping any edits that were
                // not confirmed, so finish() reports inputText rather than the unconfirmed text.
                if (!TextUtils.isEmpty(inputText)) {
                    viewMessageInput.setText(inputText)
                } else {
                    viewMessageInput.setText("")
                }

                finish()

            }
        }
        // The listener stays registered for the activity's lifetime, so any keyboard close ends
        // the screen.
        softKeyboardStateHelper.listeners.add(listener)
    }



    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            applyInputText()
            return@OnEditorActionListener true
        } else if (event == null) {
            applyInputText()
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    private fun applyInputText() {
        // Stores the current text as the accepted value before finish() reads the field and sends
        // it.
        inputText = viewMessageInput.text.toString()
        if (!TextUtils.isEmpty(inputText)) {
            viewMessageInput.setText(inputText)
        } else {
            viewMessageInput.setText("")
        }

        finish()
    }

}
