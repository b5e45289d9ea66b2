/*
 * Builds the first login step: a phone number field with a country code label, third-party login
 * buttons and a terms and policy notice. The layout is inflated at construction, but initView must
 * be called next to hand over the activity and both view models, because the text watcher, the
 * button state and country detection all read them through nullable fields. Each keystroke runs
 * the formatting watcher, which reapplies the length filter, toggles the placeholder hint and
 * enables the next button only for a valid number. Country changes pass through updateCountryCode
 * or getPhoneInfo into the view model and the watcher's formatter, and onDestroy drops all three
 * references.
 */
package com.maverick.login.widget

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.toggleVisibility
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.base.widget.MyPhoneNumberFormattingTextWatcher
import com.maverick.lobby.R
import com.maverick.login.activity.HtmlActivity
import kotlinx.android.synthetic.main.login_step_go.view.*

class LoginStepGoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet) {
    private val TAG = LoginStepGoView::class.java.simpleName
    // Set in initView and cleared in onDestroy; while it is null, toHtmlActivity does nothing.
    private var activity: BaseActivity? = null
    private var loginViewModel: LoginViewModel? = null
    private var loginWidgetViewModel: LoginWidgetViewModel? = null
    private val phoneNumberFormattingTextWatcher: MyPhoneNumberFormattingTextWatcher

    init {
        // loginViewModel is still null while init runs, so the watcher is always created with
        // "US"; the real region is pushed later through updatePhoneNumberFormatter.
        val regionCode = loginViewModel?.regionCode ?: "US"
        phoneNumberFormattingTextWatcher = object : MyPhoneNumberFormattingTextWatcher(regionCode) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Until initView stores the view models, every call in this callback is skipped by
                // the safe calls, so typing then leaves the next button untouched.
                loginWidgetViewModel?.applyPhoneLengthFilter(
                    findViewById<EditText>(
                        R.id.etPhoneStepGo
                    ), loginViewModel?.dialCode.orEmpty()
                )

                // The placeholder shows only while the field is empty and is cleared as soon as
                // one character is typed.
                etPhoneStepGo.hint = if (TextUtils.isEmpty(etPhoneStepGo.text.toString())) AppContext.context.getString(
                    R.string.common_type_here_placeholder
                ) else ""

                // A missing view model counts as an invalid number, so the next button stays
                // disabled.
                val isValidPhone =
                    loginWidgetViewModel?.isPhoneNumberValid(
                        loginViewModel?.regionCode.orEmpty(),
                        etPhoneStepGo
                    )
                        ?: false

                if (isValidPhone) {
                    loginWidgetViewModel?.updateLoginViewState(
                        btnInputPhoneNextStepGo,
                        textInputPhoneNextStepGo,
                        true
                    )
                } else {
                    loginWidgetViewModel?.updateLoginViewState(
                        btnInputPhoneNextStepGo,
                        textInputPhoneNextStepGo,
                        false
                    )
                }
            }
        }

        // With attachToRoot true the layout's views become children of this view, and the
        // synthetic view accessors used below resolve only after this call.
        LayoutInflater.from(context).inflate(R.layout.login_step_go, this, true)
    }

    fun initView(
        activity: BaseActivity,
        loginViewModel: LoginViewModel,
        loginWidgetViewModel: LoginWidgetViewModel,
    ) {
        // The fields must be stored first, because getPhoneInfo and the watcher callbacks read
        // them.
        this.activity = activity
        this.loginViewModel = loginViewModel
        this.loginWidgetViewModel = loginWidgetViewModel
        initTermsServiceTips()
        adjustLoginGoViewSize()

        btnSnapChatLoginRipple.foreground =
            AppContext.context.getDrawable(R.drawable.gray_ripple)
        btnGoogleLoginRipple.foreground =
            AppContext.context.getDrawable(R.drawable.gray_ripple)
        viewClickFaceBookLogin.foreground =
            AppContext.context.getDrawable(R.drawable.gray_ripple)

        // Default label; getPhoneInfo below overwrites it when it detects a default city with a
        // non-empty location.
        tvCountryCodeStepGo.text = "+1(US)"
        initInputChanged()

        // Starts with the next button disabled until the watcher reports a valid number.
        loginWidgetViewModel.updateLoginViewState(
            btnInputPhoneNextStepGo,
            textInputPhoneNextStepGo,
            false
        )
        getPhoneInfo()
    }


    // With show true the waiting view becomes visible and the button gets toggleVisibility(false);
    // show false reverses both.
    fun showInputPhoneNextWaiting(show: Boolean) {
        btnInputPhoneNextStepGo.toggleVisibility(!show)
        btnInputPhoneNextWaitStepGo.setVisible(show)
    }

   // 声明接口
    var phoneInputDone: (() -> Unit)? = null

    private fun initInputChanged() {
        findViewById<EditText>(R.id.etPhoneStepGo).addTextChangedListener(
            phoneNumberFormattingTextWatcher
        )
        // 监听回车事件
        etPhoneStepGo.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the Done action; any other action returns false so the
                // framework keeps its default handling.
                phoneInputDone?.invoke()
                true
            } else {
                false
            }
        }

    }

    fun showMoreLogin() {
        textMoreLogin.text = AppContext.context.getString(R.string.signup_other_methods_title)
        textMoreLogin.isClickable = false
        viewMoreLogin.setVisible(true)
    }

    private fun adjustLoginGoViewSize() {
        val lp = viewTopKeyboardHelperStepGo.layoutParams
        if(StringUtils.density == 3.0f && StringUtils.density <= 2076.0f){
                lp.height = 80.dp
        }
        viewTopKeyboardHelperStepGo.layoutParams = lp
    }

    private fun initTermsServiceTips() {
        // Both the terms and policy texts must occur inside the combined string, since indexOf
        // returns -1 otherwise and setSpan would throw.
        val sb = SpannableStringBuilder(context.getString(R.string.login_term_and_policy))
        val terms = context.getString(R.string.login_term)
        val policy = context.getString(R.string.login_policy)

        val clickTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                toHtmlActivity(terms, AppEnvConfig.termsUrl)
            }

            // Both spans draw their text in the terms color with an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppContext.context.getColor(R.color.terms_text_color)
                ds.isUnderlineText = true
            }
        }

        val clickPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                toHtmlActivity(policy, AppEnvConfig.policyUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppContext.context.getColor(R.color.terms_text_color)
                ds.isUnderlineText = true
            }
        }

        var start = sb.indexOf(terms)
        var end = start + terms.length
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins it, while text
        // inserted at its end does not.
        sb.setSpan(clickTerms, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        start = sb.indexOf(policy)
        end = start + policy.length
        sb.setSpan(clickPolicy, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tvTermsServicTip.text = sb

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvTermsServicTip.movementMethod = LinkMovementMethod.getInstance()
    }

    fun updatePhoneNumberFormatter(countryCode: String) {
        phoneNumberFormattingTextWatcher.updateFormatter(countryCode)
    }


    fun updateCountryCode(cityBean: CityBean?) {
        if (cityBean == null) {
            return
        }

        val regionCode = cityBean.location
        // Changing the region clears the typed number before the new region is stored; picking the
        // same region keeps it.
        if (loginViewModel?.regionCode != regionCode) {
            findViewById<EditText>(R.id.etPhoneStepGo).setText("")
        }
        loginViewModel?.regionCode = regionCode
        loginViewModel?.dialCode = cityBean.phone
        // For phone "+44" and location "GB" the label reads "+44 (GB)".
        tvCountryCodeStepGo.text = "${cityBean.phone} (${cityBean.location})"
        loginViewModel?.regionCode?.let {
            updatePhoneNumberFormatter(
                it
            )
        }
    }
    private fun getPhoneInfo() {
        val bean = loginWidgetViewModel?.detectDefaultCity()
        // Only a detected city with a non-null, non-empty location replaces the default "+1(US)"
        // label and region.
        if (bean != null && bean.location != null && bean.location != "") {
            loginViewModel?.regionCode = bean.location
            loginViewModel?.dialCode = bean.phone
            tvCountryCodeStepGo.text =( bean.phone + " ("  +bean.location  + ")")
            loginViewModel?.regionCode?.let { updatePhoneNumberFormatter(it)}
        }
    }

    fun adjustViewShowKeyboard() {
        // Scrolls only when this view itself is visible, then focuses the phone field if it is
        // visible.
        if (this.isViewVisible()) {
            fullScroll()
        }

        if (etPhoneStepGo.isViewVisible()) {
            etPhoneStepGo.requestFocus()
        }
    }

    fun adjustViewHideKeyboard() {}

    fun fullScroll() {
        if (needFullScroll()) {
            // The delay is 200 ms, raised to 500 ms when Build.MANUFACTURER is exactly "HUAWEI".
            var time: Long = 200
            StringUtils.checkDevice()
            if (Build.MANUFACTURER == "HUAWEI") {
                time = 500
            }

            // The scroll is posted on the scroll view itself; the safe calls skip it if the scroll
            // view is absent.
            scrollViewStepGo?.postDelayed({
                scrollViewStepGo?.fullScroll(FOCUS_DOWN)
                LogUtil.info(TAG, "fullScroll()")
            }, time)
        }
    }

    fun needFullScroll(): Boolean {
        // Returns false only when density is exactly 2.0 and the screen is at most 1400 wide and
        // 800 high. For example, density 3.0 returns true at once, and density 2.0 with width 1080
        // and height 1920 returns true through the height.
        if (StringUtils.density != 2.0f || DensityUtil.screenWidth(context) > 1400 || DensityUtil.screenHeight(
                context
            ) > 800
        ) {
            return true
        }
        return false
    }

    fun onDestroy() {
        // Only the references are nulled; the shown code does not detach the listeners and the
        // text watcher, and their safe calls become no-ops afterwards.
        runCatching {
            activity = null
            loginViewModel = null
            loginWidgetViewModel = null
        }
    }

    fun toHtmlActivity(title: String, url: String) {
        // Does nothing if initView has not run or onDestroy has cleared the activity.
        activity?.let {
            val i = Intent(it, HtmlActivity::class.java)
            i.putExtra("arg_html_title", title)
            i.putExtra("arg_html_url", url)
            it.startActivity(i)
            // Passing 0 as the exit animation gives the current screen none.
            it.overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)
        }
    }
}
