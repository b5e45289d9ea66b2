/*
 * Screen where a user writes an appeal of up to 280 characters and sends it for the group id
 * passed in the arguments. On view creation it limits and focuses the input and shows the reason
 * text from the arguments. That text is later replaced by content loaded through the view model.
 * It also hands the input, the root view and the submit card to listeners. submitAppeal checks the
 * text and the network, shows the progress dialog and launches the submit closure; a true result
 * shows a confirmation and closes the page. updateCounter recolours the submit card and refreshes
 * the character count.
 */
package com.maverick.common.report

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.luck.picture.lib.AppealRootClickListener
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.viewmodel.AppealViewModelGetAppealContentClosure
import com.maverick.common.viewmodel.AppealViewModelSubmitAppealClosure
import com.maverick.lobby.R
import base.BaseCachedViewFragment
import listeners.AppealEditorActionListener
import listeners.AppealSubmitClickListener
import listeners.AppealTextWatcher
import livedata.observerEvent
import network.NetworkUtils
import toast.ToastHelper
import com.maverick.base.util.ActivityUtils
import com.maverick.common.viewmodel.AppealViewModel

class AppealFragment : BaseCachedViewFragment() {
    val viewModel by viewModels<AppealViewModel>()

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun submitAppeal(fragment: AppealFragment) {
            // Blank text or text under 10 characters returns silently, the same threshold
            // updateCounter uses to grey out the submit card; 9 characters are ignored and 10
            // pass.
            if (fragment.requireView()
                    .findViewById<EditText>(R.id.editTextAppeal).text.isNullOrBlank()
            ) return
            if (fragment.requireView()
                    .findViewById<EditText>(R.id.editTextAppeal).text.length < 10
            ) return
            // When offline, a network toast is shown and nothing is launched, so the progress
            // dialog is never opened.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastHelper.showNetworkError(fragment.context)
                return
            }
            // progressDialog is lateinit, so this must only run after onViewCreated has created
            // it.
            fragment.progressDialog.show()
            // A new LiveData for each call carries the single result of this submission back from
            // the view-model closure.
            val submitResult = MutableLiveData<Boolean>()
            fragment.viewModel.launchIO(
                AppealViewModelSubmitAppealClosure(
                    fragment.requireView()
                        .findViewById<EditText>(R.id.editTextAppeal).text.toString(),
                    fragment.arguments?.getString("arg_group_id"),
                    submitResult
                )
            )
            // On false only the progress dialog is dismissed and the page stays open for another
            // try; only true shows the confirmation and finishes the page.
            fragment.observerEvent(submitResult) { appealSuccess ->
                fragment.progressDialog.dismiss()
                if (appealSuccess) {
                    CommonConfirmOnlySubtitleDialog(fragment.requireContext()).showDialog(
                        fragment.requireContext().getString(R.string.appeal_received_popup)
                    )
                    fragment.finishPage()
                }
            }
        }
    }

    lateinit var progressDialog: LobbyProgressDialog

    override fun getLayoutId(): Int = R.layout.fragment_appeal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle(true, getString(R.string.appeal_title))
        // This is created before any listener is attached, because submitAppeal dereferences this
        // lateinit field.
        progressDialog = LobbyProgressDialog(requireContext())
        //init input
        requireView().findViewById<EditText>(R.id.editTextAppeal).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(280))
        // The LengthFilter set just above caps typed or pasted text at 280 characters, matching
        // the "/280" counter.
        requireView().findViewById<EditText>(R.id.editTextAppeal).requestFocus()

        //init data
        val textDTag = requireView().findViewById<TextView>(R.id.textBanReason)
        // The reason from the arguments is shown at once; the observer below replaces it when the
        // loaded content arrives.
        textDTag.text = arguments?.getString("arg_appeal_content")

        //counter (0-280)
        updateCounter()

        requireView().findViewById<EditText>(R.id.editTextAppeal)
            .addTextChangedListener(AppealTextWatcher(this))

        requireView().findViewById<EditText>(R.id.editTextAppeal)
            .setOnEditorActionListener(AppealEditorActionListener(this))
        requireView().findViewById<ConstraintLayout>(R.id.viewRoot)
            .setOnClickListener(AppealRootClickListener(this))

        requireView().findViewById<View>(R.id.viewAppealSubmit).let {
            it.setOnClickListener(AppealSubmitClickListener(false, it, 500L, false, this))
        }
        //api for getAppealContent
        val contentResult = MutableLiveData<String>()
        // This fetches the appeal content for the same group id that submitAppeal sends, passing a
        // null id through unchanged.
        viewModel.launchIO(
            AppealViewModelGetAppealContentClosure(
                arguments?.getString("arg_group_id"),
                contentResult
            )
        )
        // Loaded content overwrites the argument-provided reason in the same TextView.
        observerEvent(contentResult) {
            //show content
            requireView().findViewById<TextView>(R.id.textBanReason).text = it
        }
    }

    /**
     * Example: "hello" gives colorWhite40 and "5/280". Twelve spaces are blank, so the card stays
     * colorWhite40 while the counter reads "12/280". Any non-blank text of 10 or more characters
     * selects color_34FF60.
     */
    fun updateCounter() {

        requireView().findViewById<CardView>(R.id.viewAppealSubmit).setCardBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                if (requireView().findViewById<EditText>(R.id.editTextAppeal).text.isBlank() || requireView()
                        .findViewById<EditText>(R.id.editTextAppeal).text.length < 10
                )
                    R.color.colorWhite40
                else
                    R.color.color_34FF60
            )
        )
        requireView().findViewById<TextView>(R.id.textInputNum).text =
            "${requireView().findViewById<EditText>(R.id.editTextAppeal).text.length}/280"
    }

    /**
     * This hides the soft keyboard through the hosting activity.
     */
    override fun hideKeyboard() {
        ActivityUtils.hideKeyboard(activity)
    }

}
