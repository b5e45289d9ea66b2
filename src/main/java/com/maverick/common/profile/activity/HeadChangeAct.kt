/*
 * Shows the picture named by the mPicUrl intent extra in a clipping view, with a spinning loader
 * while a thumbnail is built on the IO dispatcher and handed to the main thread. The save and
 * cancel buttons get listener objects that hold this activity. finishWithMessage is the shared
 * exit path, also used by the upload closure: it dismisses the progress dialog, re-enables the
 * save button, shows a toast and finishes. onDestroy detaches the image from its view before the
 * activity goes away.
 */
package com.maverick.common.profile.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.util.MediaUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.profile.widget.ClipImageView
import com.maverick.common.profile.widget.ClipView
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeadChangeAct : BaseActivity() {

    /**
     * When the extra is missing this stays null, so no load starts and the loader keeps spinning
     * with no picture shown.
     */
    var picUrl: String? = null
    /**
     * Stays null until a thumbnail loads, and is assigned only on the main thread.
     */
    var bitmap: Bitmap? = null
    /**
     * Created in onCreate, so finishWithMessage, onDestroy and the upload closure must not touch
     * it before then.
     */
    lateinit var mDialog: LobbyProgressDialog

    /**
     * Internal so that closures in this module can end the screen the same way after a failure.
     */
    internal fun finishWithMessage(message: String) {
        // The dismiss is skipped once the activity is already finishing, but the button reset,
        // toast and finish still run.
        if (!this@HeadChangeAct.isFinishing) {
            mDialog.dismiss()
        }
        // Lets the save button take taps again if it had been made unclickable.
        findViewById<TextView>(R.id.cutSave).isClickable = true
        ToastUtils.showToast(this, message)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_head_change)
        mDialog = LobbyProgressDialog(this)

        val mRequestCode = intent.getIntExtra("mRequestCode", DEFAULT_CODE)
        picUrl = intent.getStringExtra("mPicUrl")
        val cutSave = findViewById<TextView>(R.id.cutSave)
        cutSave.setOnClickListener(ClipConfirmClickListener(false, cutSave, 500L, false, this))
        val cutCancel = findViewById<TextView>(R.id.cutCancel)
        cutCancel.setOnClickListener(FinishClickListener(false, cutCancel, 500L, false, this))


        val loadingView: ImageView = findViewById(R.id.imgLoading)
        // Rotates 360 to 0 degrees about the view centre, so the spinner turns counter-clockwise;
        // one turn takes 2000 ms and repeats forever.
        val rotate = RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 2000
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART
        rotate.startTime = Animation.START_ON_FIRST_FRAME.toLong()
        loadingView.startAnimation(rotate)

        // Only a non-null path starts loading.
        if (picUrl != null) {
            // The thumbnail is built off the main thread, and every view change below is switched
            // back to Dispatchers.Main.
            lifecycleScope.launch(Dispatchers.IO) {
                // A null or failed bitmap shows a message and closes the screen.
                val loaded = runCatching {
                    val loadBitmap = MediaUtil.createThumbnail(picUrl)
                    if (loadBitmap != null) {
                        withContext(Dispatchers.Main) {
                            findViewById<ImageView>(R.id.imgLoading).clearAnimation()
                            findViewById<ImageView>(R.id.imgLoading).visibility = View.GONE
                            bitmap = loadBitmap
                            findViewById<ClipImageView>(R.id.srcPic).setImageBitmap(bitmap)
                            findViewById<ClipImageView>(R.id.srcPic).visibility = View.VISIBLE
                            findViewById<ClipView>(R.id.clipView).visibility = View.VISIBLE
                        }
                        true
                    } else {
                        false
                    }
                }.getOrDefault(false)
                if (!loaded) {
                    withContext(Dispatchers.Main) {
                        finishWithMessage("Unable to load the picture")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the drawable's callback and the view's image and background so the view and the
        // drawable stop referring to each other.
        val talk_user_photo = findViewById<ClipImageView>(R.id.srcPic)
        val drawable = talk_user_photo.drawable
        if (drawable != null) {
            drawable.callback = null
        }
        talk_user_photo.setImageDrawable(null)
        talk_user_photo.setBackgroundDrawable(null)
        // Dismisses the dialog so that it is not left showing after its activity is gone.
        mDialog.dismiss()
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
