/*
 * Shows a picture whose path arrives in the intent: a spinner turns while a thumbnail is decoded
 * off the main thread, then the spinner is hidden and the bitmap is shown in the clip views. The
 * save and cancel buttons get click listeners that are given this activity. The upload closure
 * also uses the progress dialog and showErrorAndFinish. Both need onCreate to have run first,
 * because progressDialog is lateinit.
 */
package com.maverick.custombg.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CustomHeadParam
import com.maverick.base.thirdparty.amplitude.AppendedValueLogger
import com.maverick.base.util.MediaUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.profile.widget.ClipImageView
import com.maverick.common.profile.widget.ClipView
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupHeadChangeAct : BaseActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    var picUrl: String? = null

    var bitmap: Bitmap? = null

    lateinit var progressDialog: LobbyProgressDialog
    var customHeadParam: CustomHeadParam? = null
    /**
     * Defaults to 1 and is replaced only when a CustomHeadParam extra is present.
     */
    var comeFrom = 1
    var groupId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_group_head_change)
        progressDialog = LobbyProgressDialog(this)
        intent.getIntExtra("mRequestCode", DEFAULT_CODE)
        picUrl = intent.getStringExtra("mPicUrl")
        // The nullable cast yields null when the extra is missing, so comeFrom and groupId keep
        // their defaults and nothing is logged.
        customHeadParam = intent.getSerializableExtra("CUSTOM_BG_PARAM") as CustomHeadParam?
        customHeadParam?.let {
            comeFrom = it.comeFrom
            groupId = it.groupId
            // The log line holds groupId followed by comeFrom, under this activity's tag.
            AppendedValueLogger.appendAndLog(
                StringBuilder("onCreate()---    && groupId =")
                    .append(groupId)
                    .append("  && comeFrom = "), comeFrom, tag
            )
        }
        findViewById<TextView>(R.id.viewCutSave).let {
            it.setOnClickListener(GroupHeadUploadClickListener(false, it, 500L, false, this))
        }
        findViewById<TextView>(R.id.viewCutCancel).let {
            it.setOnClickListener(GroupHeadFinishClickListener(false, it, 500L, false, this))
        }

        //加载动画
        val animation = RotateAnimation(
            360f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Turning from 360 to 0 degrees around the view's centre gives one counter-clockwise turn
        // every 2000 ms. It repeats until initBitmap clears it.
        animation.duration = 2000
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        animation.startTime = Animation.START_ON_FIRST_FRAME.toLong()

        findViewById<ImageView>(R.id.imgLoading).let {
            it.startAnimation(animation)
        }

        // Without a picture path nothing is loaded, so the spinner keeps turning and the clip
        // views stay hidden.
        if (picUrl != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                initBitmap()
            }
        }
    }

    /**
     * Decodes on the caller's IO dispatcher and switches to Main for all view changes. Any
     * Throwable, including the one for a null thumbnail, ends in showErrorAndFinish.
     */
    private suspend fun initBitmap() {
        try {
            // A null image (missing or undecodable file) is handled as a failure below.
            val image = MediaUtil.createThumbnail(picUrl)
                ?: throw IllegalStateException("Unable to load the picture")
            withContext(Dispatchers.Main) {
                findViewById<ImageView>(R.id.imgLoading).let {
                    it.clearAnimation()
                    it.visibility = View.GONE
                }
                // The field is set on the main thread, in the same step that shows the bitmap.
                bitmap = image
                findViewById<ClipImageView>(R.id.srcPic).let {
                    it.setImageBitmap(bitmap)
                    it.visibility = View.VISIBLE
                }
                findViewById<ClipView>(R.id.clipPreview).let {
                    it.visibility = View.VISIBLE
                }
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { showErrorAndFinish("Unable to load the picture") }
        }
    }

    /**
     * This is the shared failure path. It hides the progress dialog while the activity is still
     * alive, re-enables save, shows the message and closes the activity.
     */
    fun showErrorAndFinish(s: String) {
        if (!isFinishing){
            progressDialog.dismiss()
        }
        // Save is made clickable again for the case where it was disabled while work was in
        // progress.
        findViewById<TextView>(R.id.viewCutSave).isClickable = true

        ToastUtils.show(this@GroupHeadChangeAct, s)
        finish()
    }

    override fun onDestroy() {
        // Detaching the drawable's callback and clearing the image and background stops the view
        // from keeping the decoded bitmap.
        findViewById<ClipImageView>(R.id.srcPic).let {
            //release the drawable and background references
            val imgDrawable: Drawable? = it.drawable
            imgDrawable?.callback = null
            it.setImageDrawable(null)
            it.setBackgroundDrawable(null)
        }
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        progressDialog.dismiss()
        super.onDestroy()
    }
}
