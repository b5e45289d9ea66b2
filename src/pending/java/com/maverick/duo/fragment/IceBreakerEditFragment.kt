/*
 * Fragment form of the ice-breaker question editor, reusing the activity layout and the same
 * IBQEditViewModel. initView registers observers on the view model's loading state and result,
 * reads two options from arguments, connects the buttons and fills the editor with the stored
 * question. A successful update is written into the saved current user, posted as an
 * IceBreakerEvent if notifySuccess is set, and ends with finishPage. A failure shows a toast and
 * leaves the page open. editButtonType again sets the button label and whether the button
 * background follows blank text.
 */
package com.maverick.duo.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.duo.viewmodel.IBQEditViewModel
import com.maverick.lobby.R
import com.maverick.base.util.ActivityUtils
import com.maverick.base.util.UserManager
import events.IceBreakerEvent
import com.maverick.base.component.ApiResult
import base.BaseCachedViewFragment
import com.maverick.base.kotlin_ext.observe
import tasks.FocusQuestionRunnable
import analytics.AnalyticsLogger
import toast.ToastHelper
import listeners.BackClickListener
import listeners.FragmentEnterKeyListener
import listeners.FragmentKeyboardHideTouchListener
import com.maverick.home.widget.StartClickListener

class IceBreakerEditFragment : BaseCachedViewFragment() {
    lateinit var loadingDialog: LobbyProgressDialog
    lateinit var viewModel: IBQEditViewModel

    /**
     * Whether a successful update is broadcast as an [IceBreakerEvent].
     */
    var notifySuccess = false
    /**
     * 0 gives the Done label. 1 gives Start, an analytics event and a background that follows
     * blank text.
     */
    var editButtonType = DEFAULT_BUTTON_TYPE

    @SuppressLint("ClickableViewAccessibility")
    val touchListener: View.OnTouchListener = FragmentKeyboardHideTouchListener(this)
    val charLimitWatcher = FragmentCharLimitWatcher()
    val enterKeyListener: TextView.OnEditorActionListener = FragmentEnterKeyListener

    init {
        pageName = "IBQuestionEditFragment"
        isLazyLoad = true
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(IBQEditViewModel::class.java)

        // Shows the dialog only when it is not already showing; any non-loading state dismisses
        // it.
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
                    // The user is updated and saved before the event is posted and the page ends.
                    val user = UserManager.getCurrentUser()
                    val newQuestion = it.data.user.iceBreaker

                    user.iceBreakerQuestion = newQuestion
                    UserManager.saveUser(user)

                    if (notifySuccess) {
                        RxBus.getInstance().post(IceBreakerEvent(newQuestion))
                    }
                    finishPage()
                }
                is ApiResult.Failure -> {
                    // A null or blank message falls back to the generic network error string.
                    val msg = it.message
                    ToastHelper.show(
                        context, if (msg.isNullOrBlank()) getString(R.string.common_net_work_error) else msg
                    )
                }

            }
        }

        // Bundle.getBoolean and getInt return false and 0 for a missing key, so the elvis defaults
        // apply only when arguments is null. Either way the result is no broadcast and
        // DEFAULT_BUTTON_TYPE.
        notifySuccess = arguments?.getBoolean("extra_notifySuccess") ?: false
        editButtonType = arguments?.getInt("extra_duo_edit_button_type") ?: DEFAULT_BUTTON_TYPE

        // Built on the host activity; requireActivity throws if the fragment has no activity at
        // this point.
        loadingDialog = LobbyProgressDialog(requireActivity())

        requireView().findViewById<View>(R.id.viewBackBtn).let {
            it.setOnClickListener(BackClickListener(it, 500L, true, this))
        }

        requireView().findViewById<View>(R.id.viewStartBtn).let {
            it.setOnClickListener(StartClickListener(it, 500L, true, this))
        }

        requireView().findViewById<EditText>(R.id.viewQuestionEt).apply {
            // Focus handling is posted to the view's message queue, so it runs after initView
            // returns rather than during it.
            post(FocusQuestionRunnable(this@IceBreakerEditFragment))
            // Added before the prefill below, so the stored question updates the counter and
            // background at once.
            addTextChangedListener(charLimitWatcher)
        }

        if (editButtonType == DEFAULT_BUTTON_TYPE)
            requireView().findViewById<TextView>(R.id.viewStartBtn).setText(R.string.common_done)
        else if ((1 == editButtonType))
            requireView().findViewById<TextView>(R.id.viewStartBtn).setText(R.string.duo_common_start_cap)
        requireView().findViewById<LinearLayout>(R.id.viewContainerRoot).setOnTouchListener(touchListener)

        if (1 == editButtonType) {
            AnalyticsLogger.log("Duo_EnterIcebreakerQuestion")
        }

        UserManager.getCurrentUser().iceBreakerQuestion?.apply {
            requireView().findViewById<EditText>(R.id.viewQuestionEt).setText(this)
            // Places the caret after the prefilled text; a 12-character question puts it at index
            // 12.
            requireView().findViewById<EditText>(R.id.viewQuestionEt).setSelection(requireView().findViewById<EditText>(R.id.viewQuestionEt).text.toString().length)
        }
    }

    /**
     * Hides the soft keyboard through the host activity rather than through a specific view.
     */
    override fun hideKeyboard() {
        ActivityUtils.hideSoftInput(activity)
    }

    /**
     * Shares the activity's layout, so the same view ids resolve here.
     */
    override fun getLayoutResId() = R.layout.activity_icebreaker_edit

    inner class FragmentCharLimitWatcher : TextWatcher {
        /**
         * Only onTextChanged does any work; TextWatcher requires this callback and
         * beforeTextChanged as well.
         */
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The count is capped for display, so 200 characters shows 140/140 and 50 shows
            // 50/140.
            val textCount = requireView().findViewById<EditText>(R.id.viewQuestionEt).text.length
            val inputCount = if (textCount > MAX_CHAR_LIMIT) MAX_CHAR_LIMIT else textCount
            requireView().findViewById<TextView>(R.id.viewCharLimit).text = "$inputCount/$MAX_CHAR_LIMIT"

            // With type 1, empty or whitespace-only text gets the disabled background and any
            // other text gets the enabled one.
            if (editButtonType == 1) {
                requireView().findViewById<EditText>(R.id.viewQuestionEt).text.let {
                    if (it.isNullOrBlank()) {
                        requireView().findViewById<TextView>(R.id.viewStartBtn).setBackgroundResource(R.drawable.bg_ibq_start_disable)
                    } else {
                        requireView().findViewById<TextView>(R.id.viewStartBtn).setBackgroundResource(R.drawable.bg_ibq_start)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_BUTTON_TYPE = 0
        const val MAX_CHAR_LIMIT = 140
    }
}
