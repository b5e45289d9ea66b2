/*
 * Screen for renaming a group. It shows an EditText filled from the Group passed in arguments
 * under "groupInfo" and a done button whose color tracks whether the trimmed text is empty.
 * submitGroupName sends the new name through the activity-scoped GroupViewModel. The editor, text
 * and click listeners are separate classes that receive this fragment. groupViewModel is set in
 * onCreate and must be set before submitGroupName runs.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.navigateUpFrom
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_group_name_edit.*
import toast.ToastUtils

class GroupNameEditFragment : BaseSwipeBackFragment() {
    lateinit var groupViewModel: GroupViewModel
    override fun getLayoutId(): Int = R.layout.fragment_group_name_edit
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.setNavVisible(true, getString(R.string.groups_group_name))
        viewFragmentTitle.onBackClick = {
            navigateUpFrom()
        }
        // Assigning the array replaces any existing filters and caps the name at 30 characters.
        groupNameEt.filters = arrayOf(InputFilter.LengthFilter(30))
        groupNameEt.imeOptions = EditorInfo.IME_ACTION_DONE
        groupNameEt.inputType = InputType.TYPE_CLASS_TEXT
        groupNameEt.isFocusable = true
        groupNameEt.isFocusableInTouchMode = true
        groupNameEt.requestFocus()
        // Posting queues the runnable to run after this setup code finishes, not during it.
        groupNameEt.post(GroupNameEditHideKeyboardRunnable(this@GroupNameEditFragment))
        groupNameEt.setOnEditorActionListener(
            GroupNameEditorActionListener(
                this@GroupNameEditFragment
            )
        )
        groupNameEt.addTextChangedListener(
            EditorActionListener(
                this@GroupNameEditFragment
            )
        )
        // With no Group argument the field starts empty. Otherwise the cursor is placed after the
        // last character of the current name.
        getGroup()?.let {
            groupNameEt.setText(it.name)
            groupNameEt.setSelection(groupNameEt.text.toString().length)
        }
        // Called after the prefill so the initial color matches the loaded name, for example gray
        // when there is no Group argument.
        updateDoneButtonState()
        changeGroupNameDone.setOnClickListener(
            GroupNameEditClickListener(
                false,
                changeGroupNameDone,
                500L,
                false,
                this@GroupNameEditFragment
            )
        )
    }

    /**
     * Returns null when arguments are missing or when "groupInfo" does not hold a Group, because
     * as? yields null instead of throwing.
     */
    fun getGroup(): Group? {
        return arguments?.getSerializable("groupInfo") as? Group
    }

    companion object {
        const val defaultCode: Int = 0

        @JvmStatic
        fun submitGroupName(fragment: GroupNameEditFragment) {
            // Trimming makes whitespace-only input count as empty, and empty input is dropped
            // without any message.
            val newName = fragment.groupNameEt.text.toString().trim()
            if (newName.isNotEmpty()) {
                // The network is checked before the progress bar is shown, so an offline tap only
                // produces a toast.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showNoNetworkToast(fragment.context)
                    return
                }
                fragment.getGroup()?.let {
                    // Both onSuccess and onFailed hide this progress bar again. onFailed also
                    // turns the error into a failure result for the banned-activity dialog.
                    fragment.updateGroupNamePb.setVisible(true)
                    fragment.observe(
                        fragment.groupViewModel.updateGroup(
                            it.groupId,
                            newName,
                            onSuccess = { fragment.updateGroupNamePb.setVisible(false) },
                            onFailed = {
                                fragment.updateGroupNamePb.setVisible(false)
                                showBannedPublicActivityDialogWithServerError400(
                                    fragment.context, ApiErrorParser.parseJoinError(ApiResult.Failure(it))
                                )
                            }
                        )
                    ) {
                        // On success the shared groupLiveData receives the returned group before
                        // navigating up, so other observers of the activity-scoped view model see
                        // the new name. errorCode 10 shows the warning_bio_bad_words toast. Any
                        // other failure code shows nothing here.
                        if (it.updateSuccess) {
                            fragment.groupViewModel.groupLiveData.value = it.group
                            fragment.navigateUp()
                        } else if (!it.updateSuccess && it.errorCode == 10) {
                            ToastUtils.showToast(
                                fragment.context,
                                fragment.getString(R.string.warning_bio_bad_words)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity() makes this fragment share one GroupViewModel with other
        // fragments of the same activity.
        groupViewModel =
            ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
    }

    /**
     * Only recolors the done button: gray for empty trimmed text, highlight otherwise. It does not
     * disable the button, so submitGroupName repeats the emptiness check.
     */
    fun updateDoneButtonState() {
        val text = groupNameEt.text.toString().trim()
        if (text.isEmpty()) {
            val doneButton = changeGroupNameDone as ShapeView
            doneButton.setSolidColor(
                ContextCompat.getColor(
                    doneButton.context,
                    R.color.groupButtonGray
                )
            )
        } else {
            val doneButton = changeGroupNameDone as ShapeView
            doneButton.setSolidColor(
                ContextCompat.getColor(
                    doneButton.context,
                    R.color.groupButtonHighLight
                )
            )
        }
    }
}
