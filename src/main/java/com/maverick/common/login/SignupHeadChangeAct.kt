/*
 * Displays a picture whose path arrives in the launching intent, keeping a rotating loading
 * indicator on screen while the image is decoded off the main thread. onCreate reads the extras,
 * attaches listener objects to the save and cancel buttons, and starts the spinner. Only when a
 * path was passed does it launch a coroutine in lifecycleScope that decodes the file, then
 * switches to the main dispatcher to hide the spinner and show the image and clip view. onDestroy
 * detaches the displayed drawable and dismisses the progress dialog created in onCreate.
 */
package com.maverick.common.login

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.util.MediaUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_signup_head_change.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignupHeadChangeAct : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set only on the main thread after a successful decode; it stays null when no path was passed
     * or decoding failed.
     */
    private var bitmap: Bitmap? = null
    var picUrl: String? = null
    internal lateinit var mDialog:LobbyProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_signup_head_change)

        mDialog = LobbyProgressDialog(this)

        val requestCode = intent.getIntExtra("mRequestCode", DEFAULT_INDEX)
        // When the extra is absent, picUrl stays null, the load block below is skipped and the
        // spinner keeps turning.
        picUrl = intent.getStringExtra("mPicUrl")
        cutSave.setOnClickListener(SignupHeadSaveClickListener(false, cutSave, 500L, false, this))

        cutCancel.setOnClickListener(FinishActivityClickListener(false, cutCancel, 500L, false, this))

        //开始加载动画
        val rotateAnimation = RotateAnimation(
            360f,
            0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // One full turn every 2000 ms; the spinner keeps turning until a successful load or a
        // thrown error clears it.
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        // START_ON_FIRST_FRAME makes the animation take its start time from the first frame it
        // draws.
        rotateAnimation.startTime = Animation.START_ON_FIRST_FRAME.toLong()
        imgLoading.startAnimation(rotateAnimation)

        if (picUrl != null) {
            //开启协程加载图片
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Decoding runs on the IO dispatcher. createThumbnail returns null for a
                    // missing or undecodable file, which is handled as a failure below.
                    val bmp = MediaUtil.createThumbnail(picUrl)
                        ?: throw IllegalStateException("Unable to load picture")
                    bmp.let {
                        withContext(Dispatchers.Main) {
                            imgLoading.clearAnimation()
                            imgLoading.visibility = View.GONE
                            //图片加载成功！！！
                            bitmap = bmp
                            srcPic.setImageBitmap(bitmap)
                            srcPic.visibility = View.VISIBLE
                            clipView.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Throwable) {
                    // On failure, stop the spinner and tell the user
                    withContext(Dispatchers.Main) {
                        imgLoading.clearAnimation()
                        imgLoading.visibility = View.GONE
                        Toast.makeText(this@SignupHeadChangeAct, "Unable to load picture", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Removing the drawable's callback and then the image releases the view's hold on the
        // decoded bitmap before the activity is torn down.
        srcPic.drawable?.callback = null
        srcPic.setImageDrawable(null)
        srcPic.setBackgroundDrawable(null)
        mDialog.dismiss()
        super.onDestroy()
    }
}
