/*
 * Edits the current user's nickname. onViewCreated fills the field with the cached nickname and
 * stores that same value in the view model's username as the baseline; the Done button and the
 * keyboard's Done action both run submitNickName. submitNickName checks the trimmed input against
 * that baseline, then for emptiness, then for a network connection, and only then observes
 * updateProfile. A success code updates the cached user, posts an UpdateProfileEvent and closes
 * the activity. Keyboard callbacks are handed on to a ChildViewDelegate.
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
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.clickNoRepeat
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.setting.viewmodel.SetUserInfoViewModel
import app.event.UpdateProfileEvent
import toast.ToastUtils
import app.ui.insets.ListActionHandler
import app.ui.insets.ChildViewDelegate

class SetNickNameFragment : BaseFragment(), ListActionHandler {
    /**
     * Renames the delegated property's JVM getter so it does not clash with the explicit
     * getViewModel method below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<SetUserInfoViewModel>()

    fun getViewModel(): SetUserInfoViewModel {
        return viewModel
    }

    /**
     * Receives every keyboard callback that the two overrides at the end of the class pass on.
     */
    private val clickDelegate = ChildViewDelegate()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.maverick.lobby.R.layout.fragment_set_nickname, container, false)
    }

    /**
     * Shows the error tip with the given text; the text-change listener set in onViewCreated hides
     * it again.
     */
    fun showErrorTip(error: String?) {
        requireView().findViewById<View>(R.id.textSetNickNameErrorTip).setVisible(true)
        val view = requireView().findViewById<TextView>(R.id.textSetNickNameErrorTip)
        view.text = error
    }

    companion object {
        // Canonical name of the companion object's class
        @JvmField
        val canonicalName: String = SetNickNameFragment.javaClass.canonicalName

        /**
         * Example: the field holds "  Bob " and the baseline is "Bob"; trimming gives "Bob", so
         * the activity closes without sending a request.
         */
        @JvmStatic
        fun submitNickName(f: SetNickNameFragment) {
            val trim =
                f.requireView().findViewById<EditText>(R.id.editSetNickName).text.toString().trim { it <= ' ' }
            if (trim == f.getViewModel().username) {
                f.activity?.finish()
                return
            }
            // Runs after the equality check, so an empty baseline with empty input closes the
            // screen instead of showing this tip.
            if (trim.isEmpty()) {
                f.showErrorTip(f.getString(R.string.profile_edit_id_title))
                return
            }
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showNetworkError((f.context))
                return
            }
            // The spinner replaces the Done label until a result arrives; the callback restores
            // both views whatever the result is.
            f.requireView().findViewById<View>(R.id.viewLoading).setVisible(true)
            f.requireView().findViewById<View>(R.id.textDone).setVisible(false)
            // Only the nickname is sent; the other profile fields are passed as null.
            f.observe(f.viewModel.updateProfile(username = null, nickname = trim, profilePhoto = null, birthday = null)) { results ->
                f.requireView().findViewById<View>(R.id.viewLoading).setVisible(false)
                f.requireView().findViewById<View>(R.id.textDone).setVisible(true)
                // Non-success results and response codes other than the two handled here only
                // restore the button and leave the screen open.
                if (results is ApiResult.Success) {
                    if (results.data.code == LobbyProto.ResponseCode.SUCCESS) {
                        val name = results.data.user.nickname
                        // Stores the nickname the server returned, not the locally trimmed text.
                        UserManager.currentUser().nickname = name
                        RxBus.getInstance().subject.onNext(UpdateProfileEvent(2))
                        f.activity?.finish()
                    } else if (results.data.code == LobbyProto.ResponseCode.OFFENSIVE_CONTENT) {
                        f.showErrorTip(f.getString(R.string.warning_bio_bad_words))
                    }
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Done row is the child view and the nickname field is the other view given to the
        // delegate.
        onKeyboardHeightChanged(
            childView = requireView().findViewById(R.id.viewDone),
            otherView = requireView().findViewById(R.id.editSetNickName),
        )
        // Back closes the activity without submitting.
        requireView().findViewById<View>(R.id.viewBack).clickNoRepeat { activity?.finish() }
        requireView().findViewById<View>(R.id.viewDone).clickNoRepeat {
            submitNickName(this)
        }
        requireView().findViewById<TextView>(R.id.editSetNickName).addTextChangedListener(
            onTextChanged = { _, _, _, _ ->
                requireView().findViewById<View>(R.id.textSetNickNameErrorTip).setVisible(false)
            }
        )
        requireView().findViewById<EditText>(R.id.editSetNickName)
            .setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    // IME_NULL is the action code for a hardware Enter key; returning true
                    // consumes the event.
                    EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
                        submitNickName(this)
                        true
                    }
                    else -> false
                }
            }
        requireView().findViewById<EditText>(R.id.editSetNickName).run {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT
            // The filter is set before setText, so a longer cached nickname is also cut to 15
            // characters when the field is filled.
            filters = arrayOf(InputFilter.LengthFilter(15))
            setText(UserManager.currentUser().nickname)
            setSelection(text.length)
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        viewModel.apply {
            // Sets the baseline that submitNickName compares the trimmed input against.
            this.username = UserManager.currentUser().nickname
        }
    }

    override fun onKeyboardHeightChanged(
        recyclerView: RecyclerView?,
        childView: View?,
        otherView: View?,
        position: Int,
    ) {
        clickDelegate.onKeyboardHeightChanged(recyclerView, childView, otherView, position)
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        recyclerView: RecyclerView?,
        childView: View?,
        otherView: View?,
        position: Int,
    ) {
        clickDelegate.onKeyboardInsetsChanged(activity, rootView, recyclerView, childView, otherView, position)
    }

}
