/*
 * Collects a group name, a public or private type and an avatar path, then sends a create request
 * through GroupViewModel. On success it leaves this page and opens the invite page with the new
 * group's id. binds hands this fragment to listener objects for the name field and the buttons,
 * and subscribes to a select-group-head event on the main thread. typeSelection is shared state:
 * its value is sent as the group type, and each change is passed to createTypeSwitcher through
 * updateViews. groupViewModel is set in onCreate and must exist before createGroup runs; the
 * keyboard helper made in binds is unregistered in onDestroy.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.event.group.CreateGroupSelectGroupHeadEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.group.viewmodel.GroupViewModelCreateGroupClosure
import com.maverick.common.group.viewmodel.UpdateGroupInfo
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.popBackStack
import lifecycle.bindLifecycle
import base.BaseCachedViewFragment
import groupevent.CreateGroupSelectGroupHeadConsumer
import groupui.AvatarClickListener
import groupui.EditorActionListener
import groupui.NextClickListener
import groupui.PrivateGroupClickListener
import groupui.PublicGroupClickListener
import groupui.TextChangedWatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_create_group_info.*
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeOnce
import navigation.TopFragmentTracker
import toast.ToastHelper
import com.maverick.base.util.ActivityUtils
import util.KeyBoardHelper
import com.maverick.base.util.Logger
import com.maverick.base.util.ShapeUtils
import com.maverick.base.util.dp2px
import com.maverick.base.kotlin_ext.setVisible

class CreateGroupInfoFragment : BaseCachedViewFragment(), KeyBoardHelper.OnKeyboardHeightChangedListener {

    companion object {

        const val DEFAULT_POSITION = 0

        // Creates the group with the entered name and opens the invite page on success
        @JvmStatic
        fun createGroup(context: CreateGroupInfoFragment) {
            // Names that are empty or only whitespace trim to empty, so nothing happens: no
            // spinner and no request.
            val groupName = context.groupNameEt.text.toString().trim()
            if (groupName.isNotEmpty()) {
                context.creageGroupPb.setVisible(true)
                val groupViewModel = context.groupViewModel
                // A new LiveData is made for each call, so the observer below sees only this
                // request's result.
                val createResult = MutableLiveData<UpdateGroupInfo>()
                // The type falls back to 1 if typeSelection has no value, and groupAvatarPath is
                // read at call time, so the latest avatar choice is sent.
                groupViewModel.launch(
                        GroupViewModelCreateGroupClosure(
                                groupViewModel,
                                groupName,
                                "",
                                context.typeSelection.value ?: 1,
                                createResult,
                                {
                                    // The failure callback hides the spinner and passes the error,
                                    // wrapped in ApiResult.Failure and parsed by
                                    // ApiErrorParser.parseJoinError, to the banned-activity
                                    // dialog.
                                    context.creageGroupPb.setVisible(false)
                                    showBannedPublicActivityDialogWithServerError400(context.context, ApiErrorParser.parseJoinError(ApiResult.Failure(it)))
                                },
                                context.groupAvatarPath
                        )
                )
                // Only the first result is handled, and the spinner is hidden for both success and
                // failure.
                context.observeOnce(createResult) {
                    context.creageGroupPb.setVisible(false)
                    if (it.updateSuccess) {
                        // This page is popped before navigating, and the invite page gets the
                        // group id under arg_group_id; the id is null if the result carries no
                        // group.
                        context.popBackStack()
                        Logger.d("createGroup: \u5efa\u7fa4\u6210\u529f")
                        TopFragmentTracker.instance.navigate(
                                R.id.action_createGroupInfoFragment_to_groupInviteFragment,
                                bundleOf("arg_group_id" to it.group?.groupId)
                        )
                    } else {
                        // For error code 10 the toast is shown even when the message is empty; for
                        // any other code it is shown only when there is message text.
                        if (it.errorCode == 10) {
                            ToastHelper.showToast(context.context, it.errorMessage)
                        } else if (!it.errorMessage.isNullOrEmpty()) {
                            ToastHelper.showToast(context.context, it.errorMessage)
                        }
                    }
                }
            }
        }

    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var groupViewModel: GroupViewModel
    @JvmField
    val typeSelection = MutableLiveData(1)
    /**
     * Created in binds; onDestroy removes this fragment from its listeners.
     */
    lateinit var keyBordHelper: KeyBoardHelper
    @JvmField
    var groupAvatarPath: String = ""

    override fun onKeyboardHeightChanged(height: Int) {
        // The reported height is ignored, so every keyboard change scrolls to the same offset: 100
        // dp converted to pixels.
        contentScroll.smoothScrollTo(0, 100.dp2px())
    }

    override fun binds(view: View, savedInstanceState: Bundle?) {
        super.binds(view, savedInstanceState)
        keyBordHelper = KeyBoardHelper(view).apply {
            // Registering this fragment is what makes onKeyboardHeightChanged fire.
            listeners.add(this@CreateGroupInfoFragment)
        }
        setToolbarTitleAndNavigationIcon(true, getString(R.string.groups_create_group))
        ShapeUtils.setRadius(createGroupInfoNext, 32f.dpToPx())
        // Sets the starting colour from whatever text the name field already holds.
        updateNextButton()
        // Names are capped at 30 characters as single-line text with a Done action.
        groupNameEt.filters = arrayOf(InputFilter.LengthFilter(30))
        groupNameEt.imeOptions = EditorInfo.IME_ACTION_DONE
        groupNameEt.inputType = InputType.TYPE_CLASS_TEXT
        groupNameEt.isFocusable = true
        groupNameEt.isFocusableInTouchMode = true
        groupNameEt.requestFocus()
        groupNameEt.setOnEditorActionListener(EditorActionListener(this))
        groupNameEt.addTextChangedListener(TextChangedWatcher(this))
        // The switcher is first set to 1 through updateViews and then to 2 directly; later
        // typeSelection values reach it through the observer added at the end of binds.
        updateViews(1)
        createTypeSwitcher.update(2)

        val nextButton = createGroupInfoNext
        nextButton.setOnClickListener(NextClickListener(false, nextButton, 500L, false, this))

        val avatarButton = chooseGroupAvatar
        avatarButton.setOnClickListener(AvatarClickListener(false, avatarButton, 500L, false, this))
        val publicGroupButton = textPublicGroup
        publicGroupButton.setOnClickListener(PublicGroupClickListener(false, publicGroupButton, 500L, false, this))
        val privateGroupButton = textPrivateGroup
        privateGroupButton.setOnClickListener(PrivateGroupClickListener(false, privateGroupButton, 500L, false, this))
        // bindLifecycle ties the subscription to this fragment, and events are moved to the main
        // thread before the consumer, which holds this fragment, receives them.
        RxBus.instance.observe(CreateGroupSelectGroupHeadEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CreateGroupSelectGroupHeadConsumer(this))

        observe(typeSelection, ::updateViews)
    }

    fun updateNextButton() {
        // Uses the same trim as createGroup, so the button is gray exactly when createGroup would
        // do nothing.
        val groupName = groupNameEt.text.toString().trim()
        (createGroupInfoNext as ShapeView).apply {
            if (groupName.isEmpty()) {
                setSolidColor(ContextCompat.getColor(context, R.color.groupButtonGray))
            } else {
                setSolidColor(ContextCompat.getColor(context, R.color.groupButtonHighLight))
            }
        }
    }

    fun updateViews(switchIndex: Int) {
        createTypeSwitcher.update(switchIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, not shared with the activity.
        groupViewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
    }

    override fun hideKeyboard() {
        ActivityUtils.hideKeyboard(groupNameEt)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_group_info
    }

    fun onPageReady() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener keeps the helper from calling back into this fragment after it is
        // destroyed.
        keyBordHelper.listeners.remove(this)
    }
}
