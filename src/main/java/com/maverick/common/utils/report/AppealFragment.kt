/*
 * Lets the user write an appeal against a ban and submit it for a group id taken from the fragment
 * arguments. The ban reason first comes from the arguments and is then replaced by the view
 * model's content for the same group. Text input is capped at 280 characters. Every edit updates
 * the submit button colour and the character counter. Pressing Done on the keyboard or tapping the
 * button submits through submitAppeal, which checks length and network, shows progress, and closes
 * the screen on success.
 */
package com.maverick.common.utils.report

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.maverick.base.component.BaseLayoutFragment
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.goBack
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setOnClick
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.viewmodel.AppealViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_appeal.*
import toast.ToastUtils

class AppealFragment : BaseLayoutFragment() {

    val viewModel by viewModels<AppealViewModel>()

    /**
     * Created in onViewCreatedForTheFirstTime, and submitAppeal uses it, so no submit may run
     * before the view is set up.
     */
    private lateinit var progressDialog: LobbyProgressDialog

    override fun getLayoutId() = R.layout.fragment_appeal

    override fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.apply {
            setNavVisible(true, getString(R.string.appeal_title))
            setOnBackClick {
                goBack()
            }
        }
        progressDialog = LobbyProgressDialog(context)
        editTextAppeal.apply {
            filters = arrayOf(InputFilter.LengthFilter(280))
            requestFocus()
        }
        // This is only a first value: the observation below overwrites it once the view model
        // emits.
        textBanReason.text = arguments?.getString("arg_appeal_content")
        // Runs once before the listener is attached, so the button colour and the "0/280" counter
        // match the empty field from the start.
        updateSubmitState()
        editTextAppeal.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

        })
        // Returning true consumes the Done action. Any other action returns false and gets default
        // handling.
        editTextAppeal.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitAppeal(this@AppealFragment)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        viewRoot.setOnClickListener {
            hideKeyboard()
        }
        viewAppealSubmit.setOnClick {
            submitAppeal(this@AppealFragment)
        }
        observe(viewModel.getAppealContent(arguments?.getString("arg_group_id"))) {
            textBanReason.text=it

        }

    }

    // The submit button is only highlighted once at least 10 non-blank characters are entered.
    private fun updateSubmitState() {
        viewAppealSubmit.setCardBackgroundColor(
            if (editTextAppeal.text.isNotBlank() && editTextAppeal.text.length >= 10) {
                ContextCompat.getColor(context!!, R.color.color_34FF60)
            } else {
                ContextCompat.getColor(context!!, R.color.colorWhite40)
            }
        )
        textInputNum.text = "${editTextAppeal.text.length}/280"
    }

    companion object {
        private fun submitAppeal(instance: AppealFragment) {
            instance.run {
                // Uses the same rule as updateSubmitState, so a submit is accepted only when the
                // button is highlighted. Too-short text is ignored without any message.
                if (editTextAppeal.text.isNullOrBlank() || editTextAppeal.text.length < 10) {
                    return
                }
                // When offline, only a network error toast is shown, and no request or progress
                // dialog starts.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showNetworkError(context)
                } else {
                    progressDialog.show()
                    // Progress is dismissed for every result. Only a true result shows the
                    // confirmation and leaves the screen. On false the user stays with their text
                    // still in place.
                    observe(viewModel.submitAppeal(editTextAppeal.text.toString(), arguments?.getString("arg_group_id"))) {
                        progressDialog.dismiss()
                        if (it) {
                            CommonConfirmOnlySubtitleDialog(context).showDialog(
                                context!!.getString(R.string.appeal_received_popup)
                            )
                            navigateUp()
                        }
                    }
                }
            }
        }
    }


}
