/*
 * Screen for editing the user's nickname, drawn over a snapshot of the home screen. onCreate fills
 * the field from the "nickName" extra and stores it as draftUsername. It also wires the cancel,
 * done, text and editor-action listeners and observes profileResult. submitNickName validates the
 * trimmed text and starts the update, showing the progress bar. The observer hides the bar and, on
 * success, updates the cached nickname, posts UpdateProfileEvent(2) and finishes. Keyboard inset
 * callbacks are forwarded to a ChildViewDelegate, and calls to finish go through the override that
 * hides the keyboard.
 */
package com.maverick.profile.activity.lobby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import community.banner.HomeNavigator
import toast.ToastUtils

class ModifyNickNameActivity : BaseActivity(), ListActionHandler {
    lateinit var updateProfileViewModel: UpdateProfileViewModel
    /**
     * Receives the keyboard callbacks below so that the focused field can be kept above the
     * keyboard.
     */
    val keyboardHelper = ChildViewDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_nick_name)

        // The snapshot of the window of HomeNavigator.activity becomes this screen's background.
        // The negative top padding shifts it up by the status bar height so it lines up with the
        // screen beneath. Any failure leaves the background empty.
        if (DensityUtil.supportKeyboardAnimation()) {
            try {
                val bitmap =
                    ImageFileUtils.captureViewBitmap(HomeNavigator.activity.window.decorView)
                findViewById<ImageView>(R.id.viewBackground).setPadding(
                    0,
                    -DensityUtil.getStatusBarHeight(HomeNavigator.activity),
                    0,
                    0
                )
                findViewById<ImageView>(R.id.viewBackground).setImageBitmap(bitmap)
            } catch (ex: Throwable) {
                // The background snapshot is optional; failures are ignored.
            }
        }

        // Hidden at the start. submitNickName shows it, and the profileResult observer hides it
        // for every reply code.
        findViewById<View>(R.id.modifyNickNamePb).setVisible(false)

        updateProfileViewModel = ViewModelProvider(this).get(UpdateProfileViewModel::class.java)
        // Routes on the response code from the body. A null body gives a null code and falls to
        // the empty branch, so the screen stays open with nothing shown.
        observe(updateProfileViewModel.profileResult) { response ->
            val code =
                response.body()?.code
            findViewById<View>(R.id.modifyNickNamePb).setVisible(false)
            when (code) {
                LobbyProto.ResponseCode.SUCCESS -> {
                    // Even with SUCCESS in the body, HTTP 205 shows only the bad-words toast, and
                    // the screen stays open.
                    if (response.code() == 205) {
                        ToastUtils.showToast(
                            this,
                            getString(R.string.warning_bio_bad_words)
                        )
                    } else {
                        val user = response.body()?.user
                        // Without a nickname in the reply, the screen stays open and no event is
                        // posted.
                        if (user?.nickname != null) {
                            val cacheUser = UserManager.getUser()
                            cacheUser.nickname = user.nickname
                            RxBus.getInstance().post(
                                UpdateProfileEvent(
                                    2
                                )
                            )
                            finish()
                        }
                    }
                }
                LobbyProto.ResponseCode.OFFENSIVE_CONTENT -> {
                    showErrorTip(getString(R.string.warning_bio_bad_words))
                }
                else -> {
                }
            }
        }
        // Keeping the original as draftUsername lets submitNickName close without a request when
        // nothing changed. The cursor is placed after the last character.
        val nickName = intent.getStringExtra("nickName")
        if (nickName != null) {
            findViewById<EditText>(R.id.modifyNickNameEt).setText(nickName)
            findViewById<EditText>(R.id.modifyNickNameEt).setSelection(nickName.length)
            updateProfileViewModel.draftUsername = nickName
        }
        (findViewById<View>(R.id.modifyNickNameDone) as ShapeView).setText(getString(R.string.common_done))
        // Both buttons ignore a second tap within 500 ms of an accepted one, and pass false for
        // click tracking before and after.
        findViewById<TextView>(R.id.modifyNickNameCancel).setOnClickListener(
            ModifyNickNameBackClickListener(
                false,
                findViewById<TextView>(R.id.modifyNickNameCancel),
                500,
                false,
                this
            )
        )

        findViewById<View>(R.id.modifyNickNameDone).setOnClickListener(
            ModifyNickNameSaveClickListener(
                false,
                findViewById<View>(R.id.modifyNickNameDone),
                500,
                false,
                this
            )
        )


        // Caps input at 15 characters.
        findViewById<EditText>(R.id.modifyNickNameEt).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(15)
        )
        findViewById<EditText>(R.id.modifyNickNameEt).addTextChangedListener(
            ModifyNickNameTextWatcher(
                this
            )
        )
        findViewById<EditText>(R.id.modifyNickNameEt).setOnEditorActionListener(
            ModifyNickNameEditorActionListener(
                this
            )
        )

        // Keeps the input area above the keyboard.
        onKeyboardInsetsChanged(
            this,
            findViewById<FrameLayout>(R.id.viewRoot),
            boundsRoot = findViewById<ConstraintLayout>(R.id.viewBottom),
            focusedView = findViewById<EditText>(R.id.modifyNickNameEt)
        )
        // Single-line text input with a Done action, focused at once so the field is ready for
        // typing.
        findViewById<EditText>(R.id.modifyNickNameEt).setImeOptions(EditorInfo.IME_ACTION_DONE);
        findViewById<EditText>(R.id.modifyNickNameEt).setInputType(InputType.TYPE_CLASS_TEXT);
        findViewById<EditText>(R.id.modifyNickNameEt).setFocusable(true)
        findViewById<EditText>(R.id.modifyNickNameEt).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.modifyNickNameEt).requestFocus()
    }

    /**
     * Used both for an empty nickname and for OFFENSIVE_CONTENT replies.
     */
    fun showErrorTip(tip: String) {
        findViewById<TextView>(R.id.modifyNickNameErrorTip).setVisible(true)
        findViewById<TextView>(R.id.modifyNickNameErrorTip).text =
            tip
    }

    companion object {
        /**
         * Opens the editor with the current nickName, read back from the "nickName" extra.
         */
        @JvmStatic
        fun start(context: Context, nickName: String) {
            context.startActivity(Intent(context, ModifyNickNameActivity::class.java).putExtra("nickName", nickName))
        }

        @JvmStatic
        fun submitNickName(activity: ModifyNickNameActivity) {
            // The input is trimmed before comparing. With draftUsername "abc", an input of " abc "
            // counts as unchanged and just closes the screen.
            val nickName =
                activity.findViewById<EditText>(R.id.modifyNickNameEt).text.toString()
                    .trim()

            // The unchanged check runs before the empty check. If draftUsername is empty and the
            // field is empty, the screen closes instead of showing the tip.
            if (nickName == activity.updateProfileViewModel.draftUsername) {
                activity.finish()
                return
            }
            if (nickName.isEmpty()) {
                activity.showErrorTip(activity.getString(R.string.profile_edit_id_title))
                return
            }
            // Without a network, only a toast appears and no progress bar is shown.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showNoNetwork(activity)
                return
            } else {
                activity.findViewById<View>(R.id.modifyNickNamePb).setVisible(true)
                // nickName goes in the second position, and the other fields are passed as null.
                UpdateProfileViewModel.updateProfile(
                    activity.updateProfileViewModel,
                    null,
                    nickName,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Both keyboard callbacks hand their arguments unchanged to keyboardHelper.
     */
    override fun onKeyboardHeightChanged(
        handler: RecyclerView?,
        boundsRoot: View?,
        focusedView: View?,
        keyboardHeight: Int
    ) {
        keyboardHelper.onKeyboardHeightChanged(
            handler,
            boundsRoot,
            focusedView,
            keyboardHeight
        )
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        handler: RecyclerView?,
        boundsRoot: View?,
        focusedView: View?,
        bottomSpaceHeight: Int
    ) {
        keyboardHelper.onKeyboardInsetsChanged(
            activity,
            rootView,
            handler,
            boundsRoot,
            focusedView,
            bottomSpaceHeight
        )
    }

    /**
     * Every finish, including those from submitNickName and the profile observer, posts the hide
     * event and closes the keyboard before the activity ends.
     */
    override fun finish() {
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE))
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }
}
