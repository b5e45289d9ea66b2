/*
 * Lets the current user edit their ice-breaker question on a full-screen page. onCreate reads two
 * intent extras, connects the views to listeners, registers observers on IBQEditViewModel and
 * fills the editor with the stored question. The view model's viewState shows or hides the
 * progress dialog, and its iceBreakResult decides the outcome. On success the new question is
 * written into the saved user, an IceBreakerEvent is posted if asked for, and the page closes; on
 * failure a toast appears. editButtonType, read once, sets the button label and whether the button
 * background follows blank text.
 */
package com.maverick.duo.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.duo.viewmodel.IBQEditViewModel
import com.maverick.lobby.R
import com.maverick.base.util.UserManager
import events.IceBreakerEvent
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.observe
import analytics.AnalyticsLogger
import toast.ToastHelper

/**
 * Registered with ARouter under this path, so navigating by path opens this page, with options
 * passed as intent extras.
 */
@Route(path = "/duo/act/ice_break_edit")
class IBQuestionEditActivity : BaseActivity() {
    /**
     * Created in onCreate before the viewState observer is registered, because that observer uses
     * it on every emission.
     */
    lateinit var loadingDialog: LobbyProgressDialog
    lateinit var viewModel: IBQEditViewModel

    /**
     * Whether a successful update is broadcast as an [IceBreakerEvent].
     */
    var notifySuccess = false
    /**
     * 0 labels the button Done. 1 labels it Start, logs an analytics event and makes the
     * background follow blank text. Any other value leaves the layout's label as it is.
     */
    var editButtonType = DEFAULT_BUTTON_TYPE
    lateinit var rootContainer: RootContainer

    @SuppressLint("ClickableViewAccessibility")
    val touchListener: View.OnTouchListener = KeyboardHideTouchListener(this)
    /**
     * Pairs the close with a slide-out exit animation and no enter animation for the page
     * underneath.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }

    val charLimitWatcher = CharLimitWatcher()

    val enterKeyListener = EnterKeyListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icebreaker_edit)

        // Both extras fall back to defaults when absent, so a bare intent gives no broadcast and
        // the Done button.
        notifySuccess = intent.getBooleanExtra("extra_notifySuccess", false)
        editButtonType = intent.getIntExtra("extra_duo_edit_button_type", DEFAULT_BUTTON_TYPE)
        loadingDialog = LobbyProgressDialog(this)

        viewModel = ViewModelProvider(this).get(IBQEditViewModel::class.java)

        if (1 == editButtonType) {
            AnalyticsLogger.log("Duo_EnterIcebreakerQuestion")
        }

        rootContainer = RootContainer(findViewById(R.id.viewContainerRoot))
        findViewById<ImageView>(R.id.viewBackBtn).let {
            it.setOnClickListener(ActivityBackClickListener(false, it, 500L, false, this))
        }

        findViewById<TextView>(R.id.viewStartBtn).let {
            it.setOnClickListener(ActivityStartClickListener(false, it, 500L, false, this))
        }

        findViewById<EditText>(R.id.viewQuestionEt).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // The watcher is attached before the prefill below, so setting the stored question
            // also updates the counter and the button background.
            addTextChangedListener(charLimitWatcher)
            setOnEditorActionListener(enterKeyListener)
        }
        // Opens the keyboard at once, since the editor was just given focus.
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.viewQuestionEt))

        if (editButtonType == DEFAULT_BUTTON_TYPE)
            findViewById<TextView>(R.id.viewStartBtn).setText(R.string.common_done)
        else if ((1 == editButtonType))
            findViewById<TextView>(R.id.viewStartBtn).setText(R.string.duo_common_start_cap)
        findViewById<LinearLayout>(R.id.viewContainerRoot).setOnTouchListener(touchListener)

        // Shows the dialog only when it is not already showing, so repeated loading states never
        // stack. Any non-loading state dismisses it.
        observe(viewModel.viewState) { loading ->
            if (loading.isLoading) {
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
            } else {
                loadingDialog.dismiss()
            }
        }

        observe(viewModel.iceBreakResult) {
            when (it) {
                is ApiResult.Success -> {
                    // The stored user is updated and saved before the event is posted and the page
                    // closes.
                    val user = UserManager.getCurrentUser()
                    val newQuestion = it.data.user.iceBreaker

                    user.iceBreakerQuestion = newQuestion
                    UserManager.saveUser(user)

                    if (notifySuccess) {
                        RxBus.getInstance().post(IceBreakerEvent(newQuestion))
                    }
                    finish()
                }
                is ApiResult.Failure -> {
                    // A null or blank message falls back to the generic network error text, and
                    // the page stays open for another try.
                    val msg = it.getErrorMessage()
                    ToastHelper.show(
                        this@IBQuestionEditActivity,
                        if (msg.isNullOrBlank()) getString(R.string.common_net_work_error) else msg
                    )
                }

            }
        }

        // Prefills only a non-null stored question and puts the caret at its end; a 30-character
        // question leaves the caret at index 30.
        UserManager.getCurrentUser().iceBreakerQuestion?.apply {
            findViewById<EditText>(R.id.viewQuestionEt).setText(this)
            findViewById<EditText>(R.id.viewQuestionEt).setSelection(length)
        }

    }

    inner class CharLimitWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Reads the editor's full text rather than s. The shown count is capped, so 150
            // characters displays 140/140 and 80 displays 80/140; nothing here cuts the text
            // itself.
            val textCount = findViewById<EditText>(R.id.viewQuestionEt).text.length
            val inputCount = if (textCount > MAX_CHAR_LIMIT) MAX_CHAR_LIMIT else textCount
            findViewById<TextView>(R.id.viewCharLimit).text =
                "$inputCount/$MAX_CHAR_LIMIT"

            // With type 1, empty or whitespace-only text shows the disabled background and any
            // other text shows the enabled one.
            if (editButtonType == 1) {
                findViewById<EditText>(R.id.viewQuestionEt).text.let {
                    if (it.isNullOrBlank()) {
                        findViewById<TextView>(R.id.viewStartBtn).setBackgroundResource(R.drawable.bg_ibq_start_disable)
                    } else {
                        findViewById<TextView>(R.id.viewStartBtn).setBackgroundResource(R.drawable.bg_ibq_start)
                    }
                }
            }
        }
    }

    class EnterKeyListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Consumes only Enter key events. When event is null, as for plain IME actions, the
            // comparison is false and default handling runs.
            return event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    companion object {
        const val DEFAULT_BUTTON_TYPE = 0
        const val MAX_CHAR_LIMIT = 140
    }
}
