/*
 * Shows a screen where the user writes an introduction of up to 280 characters, prefilled with the
 * host note from the intent, and sends it through GroupViewModel.applyGroupAdd. The send button
 * and the keyboard's send or done action both go to submitIntroduction. On success it stores the
 * apply time per user and group, reports the source label, and closes. Every close first hides the
 * keyboard, then posts the real finish, which sends a keyboard-hide event and fades the window
 * out. The view model's loading state shows and dismisses the progress dialog.
 */
package com.maverick.group.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.GroupAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.PreImeEditText
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R
import statusbar.StatusBarHelper
import toast.ToastUtils

@Route(path = "/group/act/request_self_introduction")
class GroupRequestSelfIntroductionActivity : BaseActivity() {

    /**
     * Supplies applyGroupAdd and the viewStateLiveData that drives the loading dialog.
     */
    private val viewModel by viewModels<GroupViewModel>()

    /**
     * Created in onCreate, and used by submitIntroduction and onViewStateUpdated, so neither may
     * run before onCreate.
     */
    private lateinit var loadingDialog: LobbyProgressDialog

    /**
     * One cap serves as the input's LengthFilter and as the counter's denominator, so the shown
     * count never goes past it.
     */
    private val inputLimit = 280

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Rewrites the counter as current length over the limit, for example 12 characters shows
        // 12/280. A null sequence counts as 0.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<TextView>(R.id.textInputCount).text = buildString {
                append(s?.length ?: 0)
                append('/')
                append(inputLimit)
            }
        }

    }

    /**
     * Returns true only for send or done, after submitting, which marks the action as consumed.
     * Other actions return false, so default handling proceeds.
     */
    private val editorActionListener =
        TextView.OnEditorActionListener { _, actionId, _ ->
            var result = DEFAULT_VALUE
            when (actionId) {
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE -> {
                    submitIntroduction()
                    result = 1
                }
            }
            result != 0
        }

    /**
     * Calls super.finish directly, skipping the overridden finish so the close does not post
     * itself again. Fades out with no enter animation.
     */
    private fun hideKeyboardAndFinish() {
        RxBus.getInstance().post(
            KeyboardShowOrHideEvent(
                KeyboardShowOrHideEvent.GROUP_SELF_INTRODUCTION_HIDE
            )
        )
        super.finish()
        overridePendingTransition(0, R.anim.alpha_1to0_anim)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Overriding finish makes every close path (cancel, pre-IME key, success callbacks) hide the
     * input before the activity goes away.
     */
    override fun finish() {
        hideInput()
        // The actual finish runs on the next main-thread pass, after the keyboard is hidden
        MainThreadHandler.getInstance().postDelayed({
            hideKeyboardAndFinish()
        }, 0)
    }

    /**
     * The loading dialog is shown before the request starts. A missing group id extra throws at
     * the !!, and the input text is trimmed before it is sent.
     */
    private fun submitIntroduction() {
        loadingDialog.show()
        val groupId = intent.getStringExtra("arg_group_id")!!
        // A missing source defaults to INVALID's ordinal, which the success mapping turns into
        // Search.
        val groupSource = intent.getIntExtra("arg_group_source",GroupSource.INVALID.ordinal)
        val introduction =
            findViewById<PreImeEditText>(R.id.editIntroductionInput).text.toString().trim()
        // Success stores the time under a key built from uid2 and the group id, reports analytics
        // and closes. Failure only shows a toast and leaves the screen open, so the user can send
        // again.
        viewModel.applyGroupAdd(
            context = this,
            groupId = groupId,
            introduction = introduction,
            onSuccess = {
                val timeKey =
                    "key_group_apply_to_join_timestamp_${AppPrefs.uid2}_${groupId}"
                AppPrefs.putLong(timeKey, System.currentTimeMillis())
                val from = when (groupSource) {
                    // Maps the source ordinal to an analytics label. INVALID and any other
                    // unlisted value fall back to Search.
                    GroupSource.APPLY_INVITATION.ordinal -> "Invitation"
                    GroupSource.EXPLORE.ordinal -> "Explore"
                    GroupSource.PROFILE.ordinal -> "Profile"
                    GroupSource.SEARCH.ordinal -> "Search"
                    else -> { "Search" }
                }
                GroupAmp.groupApplyReport(groupId,from)
                finish()
            },
            onFailed = {
                ToastUtils.showToast(
                    this@GroupRequestSelfIntroductionActivity,
                    getString(R.string.toast_insta_disconnect_fail)
                )
            },
            onHideKeyboard = {
                hideInput()
            },
            onClicked = {
                finish()
            }
        )
    }

    /**
     * Hides the soft keyboard in two ways: through InputMethodManager with the input container's
     * window token, and through KeyboardUtils for the activity.
     */
    private fun hideInput() {
        val view = findViewById<FrameLayout>(R.id.viewIntroductionInput)
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        KeyboardUtils.hideKeyboard(this@GroupRequestSelfIntroductionActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fade in with no exit animation, paired with the fade out in hideKeyboardAndFinish.
        overridePendingTransition(R.anim.alpha_0to1_anim, 0)
        setContentView(R.layout.activity_group_request_self_introduction)
        StatusBarHelper().apply {
            // Sets the status bar to the colorBlack_70 colour and turns light mode off.
            setStatusBar(this@GroupRequestSelfIntroductionActivity, ContextCompat.getColor(this@GroupRequestSelfIntroductionActivity, R.color.colorBlack_70), 1)
            setLightMode(this@GroupRequestSelfIntroductionActivity, false)
        }

        loadingDialog = LobbyProgressDialog(this@GroupRequestSelfIntroductionActivity)
        findViewById<TextView>(R.id.viewCancel).click {
            finish()
        }
        findViewById<TextView>(R.id.viewSend).click {
            submitIntroduction()
        }
        findViewById<PreImeEditText>(R.id.editIntroductionInput).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // The filter cuts typed or pasted text at inputLimit characters.
            filters = arrayOf(InputFilter.LengthFilter(inputLimit))
            // Prefills the field with the host note. With no extra, the field starts empty.
            val hostNote = intent.getStringExtra("arg_host_notes") ?: ""
            setText(hostNote)
            requestFocus()
            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(textWatcher)
            // The pre-IME callback closes the screen and returns true to consume the event.
            setOnPreImeListener(object : PreImeEditText.OnPreImeListener {
                override fun onPreIme(): Boolean {
                    finish()
                    return true
                }

            })
        }
        // Starts the counter at the length of the prefilled host note, since the note is set
        // before the watcher is attached.
        findViewById<TextView>(R.id.textInputCount).text = buildString {
            append(findViewById<PreImeEditText>(R.id.editIntroductionInput).text?.length ?: 0)
            append('/')
            append(inputLimit)
        }
        // Gives the root an empty click handler, so taps on the background do nothing.
        findViewById<ConstraintLayout>(R.id.rootView).click {
        }

        this@GroupRequestSelfIntroductionActivity.observe(viewModel.viewStateLiveData, ::onViewStateUpdated)
    }

    private fun onViewStateUpdated(state: ViewStateEvent) {
        state.apply {
            if (isLoading) {
                // The guard avoids showing the dialog twice, since submitIntroduction already
                // shows it before the view model reports loading.
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
            } else {
                loadingDialog.dismiss()
            }
        }
    }
}
