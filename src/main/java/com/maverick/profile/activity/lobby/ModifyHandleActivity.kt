/*
 * Screen for changing the user's handle. onCreate pre-fills the editor as "@handle", records the
 * original as the view model's draftHandle, and attaches cancel, done, text and editor-action
 * listeners, each given this activity. Submitting runs submitHandle, which checks the text locally
 * and only then shows a progress bar and calls updateUserHandle. The reply arrives through
 * handleResult, which either stores the new handle and closes the screen or shows the server
 * message via showHandleError. Keyboard inset callbacks are passed unchanged to a
 * ChildViewDelegate.
 */
package com.maverick.profile.activity.lobby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.ImageFileUtils
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.profile.viewmodel.UpdateProfileViewModel
import app.event.UpdateProfileEvent
import community.banner.HomeNavigator
import toast.ToastUtils
import java.util.regex.Pattern
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import kotlinx.android.synthetic.main.activity_modify_handle.*

class ModifyHandleActivity : BaseActivity(), ListActionHandler {
    internal lateinit var updateProfileViewModel: UpdateProfileViewModel

    private val keyboardHelper = ChildViewDelegate()

    // Must match the whole string: letters, digits, underscore and dot, at least one character.
    // "john_doe.1" passes, while "john doe" fails.
    private val handlePattern = "[a-zA-Z0-9_.]+"

    override fun onKeyboardHeightChanged(recyclerView: RecyclerView?, recyclerContainer: View?, bottomMenuView: View?, i: Int) {
        keyboardHelper.onKeyboardHeightChanged(recyclerView, recyclerContainer, bottomMenuView, i)
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity, rootView: View, recyclerView: RecyclerView?,
        recyclerContainer: View?, bottomMenuView: View?, i: Int,
    ) {
        keyboardHelper.onKeyboardInsetsChanged(
            activity,
            rootView, recyclerView, recyclerContainer, bottomMenuView, i,
        )
    }

    companion object {
        /**
         * Opens the editor with the current handle, read back from the "handle" extra.
         */
        @JvmStatic
        fun start(context: Context, handle: String) {
            context.startActivity(Intent(context, ModifyHandleActivity::class.java).putExtra("handle", handle))
        }

        fun submitHandle(activity: ModifyHandleActivity) {
            val handle = activity.modifyHandleEt.text.toString().trim { it <= ' ' }.replace("@", "")
            if (handle.isEmpty()) {
                return
            }

            if (!Pattern.matches(activity.handlePattern, handle.replace("@", ""))) {
                val error = activity.getString(R.string.profile_handle_setup_character_warning)
                activity.showHandleError(error)
                return
            }

            if (handle.endsWith(".")) {
                val error = activity.getString(R.string.profile_handle_setup_ending_warning)
                activity.showHandleError(error)
                return
            }

            // draftHandle holds the handle from the start extra, so submitting it again closes the
            // screen without a request.
            if (handle == activity.updateProfileViewModel.draftHandle) {
                activity.finish()
                return
            }

            if (handle.isEmpty()) {
                return
            }

            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showNoNetwork(activity)
                return
            }

            // The handleResult observer hides the bar again whatever the response code.
            activity.modifyHandlePb.setVisible(true)
            activity.updateProfileViewModel.updateUserHandle(handle)
        }
    }

    // The hint is visible only while the error text is null or empty, so a failure with no message
    // shows an empty error and keeps the hint.
    internal fun showHandleError(str: String?) {
        modifyHandleErrorTip.setVisible(true)
        modifyHandleErrorTip.text = str
        modifyHandleTipTv.setVisible(str.isNullOrEmpty())
    }

    override fun finish() {
        //关闭页面时发送键盘事件并收起键盘
        RxBus.getInstance().send(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE))
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_handle)
        // Only where keyboard animation is supported: the decor view of HomeNavigator.activity is
        // captured and shown as this screen's background, shifted up by the status bar height. Any
        // failure is swallowed by runCatching, and the background is then left as is.
        if (DensityUtil.supportKeyboardAnimation()) {
            runCatching {
                val bitmap = ImageFileUtils.captureViewBitmap(HomeNavigator.activity.window.decorView)
                viewBackground.setPadding(0, -DensityUtil.getStatusBarHeight(HomeNavigator.activity), 0, 0)
                viewBackground.setImageBitmap(bitmap)
            }
        }
        modifyHandlePb.setVisible(false)
        updateProfileViewModel = ViewModelProvider(this).get(UpdateProfileViewModel::class.java)

        observe(updateProfileViewModel.handleResult) {
            val response = it.body()
            val code = response?.code
            // Hidden first, so every response code, including a missing body, clears the progress
            // bar.
            modifyHandlePb.setVisible(false)
            when (code) {
                LobbyProto.ResponseCode.SUCCESS -> {
                    it.raw()
                    val handle = response?.user?.handle
                    // A success whose body has no handle keeps the screen open and changes
                    // nothing.
                    if (handle != null) {
                        UserManager.getInstance().handle = handle
                        // The cached handle is set before the event is sent, so readers of
                        // UserManager after the event see the new value.
                        RxBus.getInstance().send(UpdateProfileEvent(7))
                        finish()
                    }

                }
                LobbyProto.ResponseCode.FAILED, LobbyProto.ResponseCode.OFFENSIVE_CONTENT -> {
                    val error = response?.message ?: ""
                    showHandleError(error)
                }
                else -> {
                }
            }
        }

        var handle = intent.getStringExtra("handle")
        // Without a "handle" extra, the field starts empty and draftHandle is not set here.
        if (handle != null) {
            modifyHandleEt.setText("@$handle")
            // 光标放在末尾（含前缀 @）
            modifyHandleEt.setSelection(handle.length + 1)
            updateProfileViewModel.draftHandle = handle
        }

        (modifyHandleDone as ShapeView).setText(getString(R.string.common_done))

        //取消按钮点击
        modifyHandleCancel.setOnClickListener(ModifyHandleBackClickListener(false, modifyHandleCancel, 500, false, this))

        //更改handle
        modifyHandleDone.setOnClickListener(ModifyHandleChangeClickListener(false, modifyHandleDone, 500, false, this))

        modifyHandleEt.addTextChangedListener(ModifyHandleTextWatcher(this))
        modifyHandleEt.setOnEditorActionListener(ModifyHandleEditorActionListener(this))
        // Passes the root, the bottom view and the edit text to the keyboard helper; recyclerView
        // and the height take the interface defaults.
        onKeyboardInsetsChanged(this, viewRoot, recyclerContainer = viewBottom, bottomMenuView = modifyHandleEt)

        // Set after the prefill, so the 16-character limit, which counts the "@" prefix, applies
        // to typing and not to the initial text.
        modifyHandleEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        modifyHandleEt.imeOptions = EditorInfo.IME_ACTION_DONE
        modifyHandleEt.inputType = InputType.TYPE_CLASS_TEXT

        modifyHandleEt.isFocusable = true
        modifyHandleEt.isFocusableInTouchMode = true
        modifyHandleEt.requestFocus()
    }
}
