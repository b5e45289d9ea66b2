/*
 * Edits a group's description, taking the group from the Serializable "groupInfo" argument and
 * prefilling the field with its current text. Input is capped at 280 characters. Each edit
 * refreshes a trimmed-length counter and the Done button's color. Either the Done button or the
 * keyboard's Done action runs the same update through the activity-scoped GroupViewModel. A
 * progress view stays visible while the request runs. On success the returned group is published
 * to the shared groupLiveData and the screen navigates up.
 */
package com.maverick.group.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R
import toast.ToastUtils

class GroupDescEditFragment : BaseSwipeBackFragment() {

    /**
     * Assigned in onCreate, which runs before the view callbacks that call updateGroupDesc, so it
     * is set before any use.
     */
    lateinit var groupViewModel: GroupViewModel

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Runs no request when the trimmed text is empty, the network is down, or the group argument
     * is missing. Otherwise it shows the progress view, which both the success and failure
     * callbacks hide again. A failure is parsed into an API error for the ban dialog. The observed
     * result either applies the update, or, for a failed result with error code 10, shows the
     * bad-words warning. Any other failed code shows nothing here.
     */
    internal fun updateGroupDesc() {
        val descText = requireView().findViewById<EditText>(R.id.groupDescEt).text.toString().trim()

        if (descText.isEmpty()) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showNetworkError(context)
            return
        }

        getGroup()?.let { group ->
            requireView().findViewById<View>(R.id.updateGroupDescPb).setVisible(true)
            observeLiveData(groupViewModel.updateGroup(group.groupId, groupIntroduction = descText, onSuccess = {
                requireView().findViewById<View>(R.id.updateGroupDescPb).setVisible(false)
            }, onFailed = {
                requireView().findViewById<View>(R.id.updateGroupDescPb).setVisible(false)
                showBannedPublicActivityDialogWithServerError400(context, ApiErrorParser.parseJoinError(ApiResult.Failure(it)))
            })) {
                if (it.updateSuccess) {
                    // Other screens that share the activity's ViewModel see the updated group
                    // through this write before this fragment leaves.
                    groupViewModel.groupLiveData.value = it.group
                    navigateUp()
                } else if (!it.updateSuccess && it.errorCode == 10) {
                    ToastUtils.showWarning(context, getString(R.string.warning_bio_bad_words))
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_group_desc_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //这里是复用的activity-范围内的viewModel
        groupViewModel = ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .setNavVisible(true, getString(R.string.groups_edit_description))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .onBackClick = { popBack() }
        updateDescriptionState()

        // The counter in updateDescriptionState uses this same 280 limit.
        requireView().findViewById<EditText>(R.id.groupDescEt).filters = arrayOf(InputFilter.LengthFilter(280))
        requireView().findViewById<EditText>(R.id.groupDescEt).imeOptions = EditorInfo.IME_ACTION_DONE
        requireView().findViewById<EditText>(R.id.groupDescEt).isFocusable = true
        requireView().findViewById<EditText>(R.id.groupDescEt).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.groupDescEt).requestFocus() //请求获得焦点
        // Posting defers the keyboard request until the view's queued work runs, after the focus
        // request above.
        requireView().findViewById<EditText>(R.id.groupDescEt).post {
            val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager!!.showSoftInput(requireView().findViewById<EditText>(R.id.groupDescEt), 0)
        } //弹出输入法

        // A null description leaves the field empty; otherwise the cursor goes to the end of the
        // loaded text.
        getGroup()?.description?.let {
            requireView().findViewById<EditText>(R.id.groupDescEt).setText(it)
            requireView().findViewById<EditText>(R.id.groupDescEt).setSelection(it.length)
        }

        // With a real Enter key, the update runs only on the non-down event, so each press saves
        // once. A soft-keyboard Done with a null event saves and is left to the default handling,
        // which closes the keyboard. Returning true consumes every other action.
        requireView().findViewById<EditText>(R.id.groupDescEt).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE && event == null) {
                updateGroupDesc()
                return@setOnEditorActionListener false
            }
            if (actionId == EditorInfo.IME_ACTION_DONE && event != null) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action != KeyEvent.ACTION_DOWN)
                    updateGroupDesc()
            }
            true

        }
        requireView().findViewById<EditText>(R.id.groupDescEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit, including deletions, recomputes the counter and the button color.
            override fun afterTextChanged(s: Editable?) {
                updateDescriptionState()
            }
        })
        // The gray color does not disable the button, so the empty check inside updateGroupDesc is
        // what stops a blank save.
        requireView().findViewById<View>(R.id.groupDescDone).onClick {
            updateGroupDesc()
        }
    }

    /**
     * The safe cast yields null when the argument is absent or is not a Group, which makes the
     * prefill and the update silently do nothing.
     */
    private fun getGroup() = arguments?.getSerializable("groupInfo") as? Group

    /**
     * Counts the trimmed text, while the input filter caps the raw text. For example, "  hi "
     * shows "2/280" and a highlighted button, and whitespace-only input shows "0/280" in gray.
     */
    internal fun updateDescriptionState() {
        val desc = requireView().findViewById<EditText>(R.id.groupDescEt).text.toString().trim()

        if (desc.isEmpty()) {
            requireView().findViewById<ShapeView>(R.id.groupDescDone)
                .setSolidColor(ContextCompat.getColor(requireView().findViewById<ShapeView>(R.id.groupDescDone).context,
                    R.color.groupButtonGray))
        } else {
            requireView().findViewById<ShapeView>(R.id.groupDescDone)
                .setSolidColor(ContextCompat.getColor(requireView().findViewById<ShapeView>(R.id.groupDescDone).context,
                    R.color.groupButtonHighLight))
        }
        requireView().findViewById<TextView>(R.id.groupDescNumTv).text = "${desc.length}/280"
    }
}
