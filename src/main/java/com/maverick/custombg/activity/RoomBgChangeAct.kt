/*
 * Lets the user pick a crop of a picture for a custom background. The picture path comes from the
 * "mPicUrl" intent extra, and the optional "CUSTOM_BG_PARAM" extra sets comeFrom and groupId.
 * While the picture is decoded off the main thread, a spinning icon shows; showBitmap then swaps
 * in the clip image and preview views. The save and cancel buttons get listeners that hold this
 * activity. finishWithMessage is the shared exit: it dismisses the progress dialog, makes the save
 * button clickable again, shows an optional toast and finishes.
 */
package com.maverick.custombg.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CustomBackgroundParam
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MediaUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.custombg.views.RoomBgClipImageView
import com.maverick.custombg.views.RoomBgClipView
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoomBgChangeAct : BaseActivity() {

    /**
     * Path read from the "mPicUrl" extra; when it is null, no decoding starts and the loading icon
     * keeps spinning.
     */
    var picUrl: String? = null

    /**
     * Assigned first thing after setContentView in onCreate; onDestroy and finishWithMessage
     * assume it is initialized.
     */
    lateinit var progressDialog: LobbyProgressDialog

    /**
     * Stays null until showBitmap stores a decoded picture on the main thread.
     */
    var bitmap: Bitmap? = null

    var customBgParam: CustomBackgroundParam? = null

    /**
     * Stays 0 without the param extra; the value 1 (group chat) skips reporting here and picks the
     * group update path after upload.
     */
    var comeFrom = 0

    var groupId: String = ""

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    lateinit var pendingText: String

    init {
        pendingText = ""
        groupId = ""
    }


    /**
     * Sends the event only when comeFrom is not 1, a param exists, roomId and gameName are
     * non-empty and currentPeople is positive; for example, currentPeople = 0 sends nothing.
     */
    fun reportHostChangeBackground() {

        //群聊背景 (comeFrom == 1) 不上报
        if (comeFrom == 1) {
            return
        }
        val customBgParam = customBgParam ?: return

        val roomId = customBgParam.roomId
        val gameName = customBgParam.gameName
        val currentPeople = customBgParam.currentPeople

        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(gameName) && currentPeople > 0) {
            AmplitudeTracker.logEvent(
                "HostChangeBackground", AmplitudeTracker.buildProperties(
                    "room_id" to roomId,
                    "game_name" to gameName,
                    "current_people" to currentPeople
                )
            )
            LogUtil.info(
                RoomAmp.TAG,
                "hostChangeBackgroundReport()---   房主修改背景 " + "room_id = $roomId " + " && gameName = $gameName && currentPeople = $currentPeople"
            )
        }
    }

    /**
     * A null or blank msg just closes the screen without a toast; finish() runs in every case.
     */
    fun finishWithMessage(msg: String?) {
        // The dialog is dismissed here only while the activity is not already finishing; onDestroy
        // dismisses it again regardless.
        if (!isFinishing) {
            progressDialog.dismiss()
        }
        findViewById<TextView>(R.id.viewCutSave).isClickable = true
        if (!msg.isNullOrBlank()) {
            ToastUtils.show(this@RoomBgChangeAct, msg)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_room_bg_change)

        progressDialog = LobbyProgressDialog(this)
        intent.getIntExtra("mRequestCode", DEFAULT_REQUEST_CODE)
        picUrl = intent.getStringExtra("mPicUrl")

        val customBgParamSerializable = intent.getSerializableExtra("CUSTOM_BG_PARAM")
        if (customBgParamSerializable != null) {

            // A non-null extra of another type throws ClassCastException at this cast.
            customBgParam = customBgParamSerializable as CustomBackgroundParam
            comeFrom = customBgParam!!.comeFrom
            groupId = customBgParam!!.groupId

            LogUtil.info(
                tag,
                "onCreate()---  customBgParam.roomId =" + customBgParam?.roomId + "  && customBgParam.gameName =" + customBgParam?.gameName + "  && customBgParam.currentPeople =" + customBgParam?.currentPeople
                        + "  && groupId =" + groupId + "  && comeFrom = " + comeFrom

            )
        }
        val viewCutSave = findViewById<TextView>(R.id.viewCutSave)
        viewCutSave.setOnClickListener(RoomBgUploadClickListener(false, viewCutSave, 500L, false, this))
        val viewCutCancel = findViewById<TextView>(R.id.viewCutCancel)
        viewCutCancel.setOnClickListener(RoomBgFinishClickListener(false, viewCutCancel, 500L, false, this))
        val imgLoading = findViewById<ImageView>(R.id.imgLoading)

        // Rotates from 360 to 0 degrees around the view's own centre, so one counter-clockwise
        // turn every 2000 ms, restarting forever until showBitmap clears it.
        val rotateAnimation = RotateAnimation(
            360F,
            0F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        rotateAnimation.startTime = Animation.START_ON_FIRST_FRAME.toLong()
        imgLoading.startAnimation(rotateAnimation)

        if (picUrl != null) {
            // Runs in lifecycleScope, so decoding is cancelled with the activity; initBitmap hops
            // back to Main for any view work.
            lifecycleScope.launch(Dispatchers.IO) {
                initBitmap()
            }
        }
    }

    override fun onDestroy() {
        // Detaches the drawable's callback and clears the image and background so the view no
        // longer holds the decoded bitmap.
        val srcPic = findViewById<RoomBgClipImageView>(R.id.srcPic)
        srcPic.drawable?.callback = null
        srcPic.setImageDrawable(null)
        srcPic.background = null
        progressDialog.dismiss()
        super.onDestroy()
    }

    private suspend fun initBitmap() {

        // A null bitmap (missing or undecodable file) or a thrown error closes the screen with a
        // message.
        try {
            // A null thumbnail is turned into an exception so that it takes the same catch path as
            // a decoding error.
            val bitmap = MediaUtil.createThumbnail(picUrl)
                ?: throw IllegalStateException("Unable to load the picture")

            withContext(Dispatchers.Main) {
                showBitmap(bitmap)
            }

        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { finishWithMessage("Unable to load the picture") }
        }

    }

    private fun showBitmap(bitmap: Bitmap) {
        // The animation is cleared before hiding; otherwise the infinite rotation would keep
        // running on the gone view.
        findViewById<ImageView>(R.id.imgLoading).clearAnimation()
        findViewById<ImageView>(R.id.imgLoading).visibility = View.GONE

        this.bitmap = bitmap

        findViewById<RoomBgClipImageView>(R.id.srcPic).setImageBitmap(this.bitmap)

        findViewById<RoomBgClipImageView>(R.id.srcPic).visibility = View.VISIBLE
        findViewById<RoomBgClipView>(R.id.clipPreview).visibility = View.VISIBLE
    }


}
