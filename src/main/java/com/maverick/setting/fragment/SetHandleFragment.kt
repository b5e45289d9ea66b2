/*
 * Lets the user edit their handle in a text field and submit it to the server. The field starts as
 * "@" plus the current display name. A live text watcher shows validation errors while typing. The
 * Done button and the keyboard's Done action both call the static modifyHandle, which checks the
 * input again, skips the request if nothing changed, then observes the view model's update call.
 * On a server success it stores the returned handle on the current user, posts an
 * UpdateProfileEvent and finishes the activity.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import app.chat.getDisplayName
import app.event.UpdateProfileEvent
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseFragment
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.clickAnimScale
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.setting.viewmodel.SetUserInfoViewModel
import toast.ToastUtils
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import java.util.regex.Pattern

class SetHandleFragment : BaseFragment(), ListActionHandler by ChildViewDelegate() {
    companion object {
        val TAG: String = SetHandleFragment.javaClass.canonicalName


        /**
         * Takes the fragment as a parameter, so listeners and closures can start the update
         * without holding their own logic; the fragment's view must exist, because requireView is
         * called throughout.
         */
        @JvmStatic
        internal fun modifyHandle(fragment: SetHandleFragment) {
            // Removes leading and trailing characters up to a space along with every "@". For
            // example, " @bob_1 " becomes "bob_1". An empty result returns without any message.
            val handle = fragment.requireView().findViewById<EditText>(R.id.editSetHandle).text.toString().trim { it <= ' ' }.replace("@","")

            if (handle.isEmpty()) {
                return
            }

            // Only ASCII letters, digits, underscore and dot are allowed, so "bob-1" is rejected
            // here before any request.
            if (!Pattern.matches("[a-zA-Z0-9_.]+", handle.replace("@",""))) {
                fragment.showErrorTip(fragment.getString(R.string.profile_handle_setup_character_warning))
                return
            }

            // A trailing dot passes the character check, so it needs its own test. "bob." fails
            // here.
            if (handle.endsWith(".")) {
                fragment.showErrorTip(fragment.getString(R.string.profile_handle_setup_ending_warning))
                return
            }

            // nickname holds the display name without "@". Submitting the prefilled text unchanged
            // just closes the screen without a request.
            if (handle == fragment.viewModel.nickname) {
                fragment.activity?.finish()
                return
            }

            if (handle.isEmpty()) {
                return
            }

            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showNoNetworkToast(fragment.context)
                return
            }

            // The spinner replaces the Done label while the request runs, and the callback below
            // swaps them back whatever the result.
            fragment.requireView().findViewById<View>(R.id.viewLoading).setVisible(true)
            fragment.requireView().findViewById<View>(R.id.textDone).setVisible( false)
            fragment.observeResult(fragment.viewModel.updateUserHandle(handle)) { result ->


                fragment.requireView().findViewById<View>(R.id.textDone).setVisible( true)
                fragment.requireView().findViewById<View>(R.id.viewLoading).setVisible( false)

                when (result) {

                    is ApiResult.Success -> when (result.data.code) {
                        LobbyProto.ResponseCode.SUCCESS -> {

                            // Only the handle field is copied from the response onto the cached
                            // current user.
                            val user = UserManager.getCurrentUser()
                            user.handle = result.data.getUser().getHandle()

                            // Posting to the shared RxBus subject lets other subscribers refresh
                            // the profile before this screen closes.
                            RxBus.getInstance().subject.onNext(UpdateProfileEvent(7))
                            fragment.activity?.finish()

                        }

                        // These codes carry a server-written message that is shown as is. Any
                        // other response code leaves the screen unchanged.
                        LobbyProto.ResponseCode.FAILED, LobbyProto.ResponseCode.OFFENSIVE_CONTENT -> {
                            fragment.showErrorTip(result.data.message)
                        }

                        else -> Unit

                    }

                    is ApiResult.Failure -> {
                        // Transport or HTTP failures are turned into text by ApiErrorParser
                        // instead of using a server message.
                        fragment.showErrorTip(ApiErrorParser.parseJoinError(result).content)
                    }

                    else -> Unit

                }

            }
        }

    }

    /**
     * Scoped to this fragment. Its nickname is set in onViewCreated and read by modifyHandle.
     */
    val viewModel: SetUserInfoViewModel by viewModels()
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_set_handle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onKeyboardHeightChanged(footer = requireView().findViewById(R.id.viewDone), topBar = requireView().findViewById(R.id.editSetHandle))
        requireView().findViewById<View>(R.id.viewBack).clickAnimScale { activity?.finish() }
        requireView().findViewById<View>(R.id.viewDone).clickAnimScale{
            modifyHandle(this@SetHandleFragment)
        }

        // Mirrors the submit checks but allows an empty field. Passing null clears the error and
        // brings back the normal tip.
        requireView().findViewById<TextView>(R.id.editSetHandle).doAfterTextChanged { editable ->
            val strippedHandle = editable.toString().replace("@", "")
            if (strippedHandle.isNotEmpty() && !Pattern.matches("[a-zA-Z0-9_.]+", strippedHandle)) {
                showErrorTip(getString(R.string.profile_handle_setup_character_warning))
            } else if (strippedHandle.endsWith(".")) {
                showErrorTip(getString(R.string.profile_handle_setup_ending_warning))
            } else {
                showErrorTip(null)
            }
        }

        requireView().findViewById<EditText>(R.id.editSetHandle).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                modifyHandle(this)
                // Returning false in both branches leaves the keyboard's default Done handling in
                // place after the update starts.
                false
            } else {
                false
            }
        }

        requireView().findViewById<EditText>(R.id.editSetHandle).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT
            // The 16-character limit counts the leading "@", which leaves 15 characters for the
            // handle itself.
            filters = arrayOf(InputFilter.LengthFilter(16))
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }

        requireView().findViewById<EditText>(R.id.editSetHandle).setText("@${UserManager.getCurrentUser().getDisplayName()}")
        // Puts the cursor after the prefilled text so typing continues at the end.
        requireView().findViewById<EditText>(R.id.editSetHandle).setSelection(requireView().findViewById<EditText>(R.id.editSetHandle).text.length)
        viewModel.nickname = UserManager.getCurrentUser().getDisplayName()

    }

    /**
     * 显示错误提示
     */
    fun showErrorTip(tip: String?) {
        // The error view is always made visible, even for null, which shows it empty. The normal
        // tip is visible only when there is no error text.
        requireView().findViewById<TextView>(R.id.textSetHandleErrorTip).text = tip
        requireView().findViewById<View>(R.id.textSetHandleErrorTip).setVisible(true)
        requireView().findViewById<View>(R.id.textSetHandleNormalTip).setVisible(tip.isNullOrEmpty())
    }


}
