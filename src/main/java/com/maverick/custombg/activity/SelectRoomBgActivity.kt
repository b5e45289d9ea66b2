/*
 * Shows a bottom sheet for picking a room background from the camera or the photo album, then
 * hands the picked image's file path to RoomBgChangeAct. pickSource must be set before
 * checkAndOpenSource runs; that method and onRequestPermissionsResult call each other until every
 * needed permission is granted, and only then is the camera or the album opened. photoPath is
 * shared by takePhoto4, onSaveInstanceState, onCreate and onActivityResult, so the path of the
 * capture survives a recreated screen. A result other than RESULT_OK from any launched screen
 * closes this screen at once, with no exit animation.
 */
package com.maverick.custombg.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CustomBackgroundParam
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.amplitude.AppendedValueLogger
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class SelectRoomBgActivity : BaseActivity() {

    companion object {
        /**
         * Default for comeFrom when the intent carries no CUSTOM_BG_PARAM.
         */
        const val NO_VALUE = 0
    }

    /**
     * Set by takePhoto4 before the camera opens and read back for request code 10, because the
     * camera writes to this file instead of returning it in the result intent.
     */
    var photoPath: String? = null
    /**
     * Filled from CUSTOM_BG_PARAM in onCreate; the clear-background closure sends it to
     * updateGroupBackground.
     */
    var groupId: String = ""
    var comeFrom: Int = NO_VALUE
    /**
     * Passed on unchanged to RoomBgChangeAct.
     */
    var customBgParam: CustomBackgroundParam? = null

    // 10 = camera, 11 = album
    var pickSource = 0

    /**
     * Requests at most one missing permission per call, in the order camera, read storage, write
     * storage; the grant callback calls back in, so the steps repeat until all are granted. For
     * example, with pickSource 11 and read storage missing, code 124 is requested; once granted,
     * the next call finds write storage missing and requests 125; once that is granted, openAlbum
     * runs. Storage is also required for the camera, and a pickSource other than 10 or 11 still
     * asks for storage but opens nothing.
     */
    fun checkAndOpenSource() {
        if(pickSource == 10 && !hasCameraPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                123
            )
        } else if(!hasReadStoragePermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                124
            )
        } else if (!hasWriteStoragePermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                125
            )
        } else {
            // The values 10 and 11 are reused as the activity request codes, which
            // onActivityResult matches.
            when (pickSource) {
                10 -> takePhoto4()
                11 -> openAlbum()
                else -> {}
            }
        }
    }

    fun openAlbum() {
        // If no activity can handle the pick intent, startActivityForResult throws and a toast is
        // shown instead.
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            startActivityForResult(intent, 11)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(this, getString(R.string.system_storage_type_not_supported))
        }
    }

    /**
     * Toggles between the clear label and its progress bar, so exactly one of the two is visible.
     */
    fun setClearingState(clearing: Boolean) {
        val tvCleanBg = findViewById<TextView>(R.id.clearBg)
        tvCleanBg.setVisible(!clearing)

        val waitClean = findViewById<ProgressBar>(R.id.clearWait)
        waitClean.setVisible(clearing)
    }

    fun hasCameraPermission(): Boolean = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    fun hasReadStoragePermission(): Boolean = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    fun hasWriteStoragePermission(): Boolean = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Plays the slide-out animation and hides the content; the real finish waits 200 ms so the
     * animation can be seen.
     */
    override fun finish() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.content_view_bottom_out)
        findViewById<LinearLayout>(R.id.v_content).startAnimation(animation)
        findViewById<LinearLayout>(R.id.v_content).visibility = View.GONE
        // Running in lifecycleScope means the delayed finish is dropped if the activity is
        // destroyed first.
        lifecycleScope.launch {
            delay(200)
            finishImmediately()
        }
    }

    /**
     * Finishes with no window transition; it skips the animation in the overridden finish.
     */
    fun finishImmediately() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    fun takePhoto4() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val date = Date(System.currentTimeMillis())
            // Produces a name of "IMG_" followed by the date and time down to seconds, so two
            // captures in the same second get the same name.
            val simpleDateFormat = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
            val name = simpleDateFormat.format(date)
            val takePhotoFile = AppFileStorage.createFile(name)
            photoPath = takePhotoFile.toString()
            // Registers the new file in FileCacheManager with the current time.
            photoPath?.let { FileCacheManager.updateFileCache(it, System.currentTimeMillis()) }
            // The authority is the package name plus ".fileprovider"; if no FileProvider with that
            // authority covers the file, getUriForFile throws and the catch shows the toast.
            val authority =
                StringBuilder(application.applicationInfo.packageName).append(".fileprovider").toString()
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, authority, takePhotoFile)
            )
            startActivityForResult(intent, 10)
        } catch (t: Throwable) {
            LogUtil.info(getTag2(), "takePhoto()---  exception ==> " + t.message)
            ToastUtils.show(this, "Be not supported for taking photo")
        }
    }

    /**
     * picUrl is a local file path; 1003 is sent both as an extra and as the request code that
     * onActivityResult checks.
     */
    fun openBgChange(picUrl: String) {
        val intent = Intent(this, RoomBgChangeAct::class.java)
        intent.putExtra("mPicUrl", picUrl)
        intent.putExtra("mRequestCode", 1003)
        intent.putExtra("CUSTOM_BG_PARAM", customBgParam as Serializable?)

        startActivityForResult(intent, 1003)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel or failure from the camera, the album or the change screen ends this screen
        // without the exit animation.
        if (resultCode != RESULT_OK) {
            super.finish()
            return
        }
        when (requestCode) {
            10 -> {
                // A null or empty path is ignored, leaving the sheet open.
                photoPath?.let { if (it.isNotEmpty()) openBgChange(it) }
            }
            11 -> {
                if (data == null) return
                // The album returns a content Uri, which is resolved to a file path; if none is
                // found, nothing happens.
                val imgName = data.data?.let { getPhotoName(it) }
                if (!imgName.isNullOrEmpty()) {
                    openBgChange(imgName)
                }
            }
            1003 -> {
                // The background was changed, so this screen closes with the exit animation.
                finish()
            }
        }
    }

    /**
     * Reads the DATA column of the first row; returns null when the query gives no cursor, no rows
     * or no such column.
     */
    private fun getPhotoName(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        var path: String? = null
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndex(projection[0])
            if (cursor.moveToFirst() && columnIndex >= 0) {
                path = cursor.getString(columnIndex)
            }
            cursor.close()
        }
        return path
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate so the camera result can still find its file after recreation.
        outState.putString("photoPath", photoPath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_room_bg)
        // A screen recreated while the camera is open keeps the path the capture is written to.
        photoPath = savedInstanceState?.getString("photoPath")
        // comeFrom and groupId keep their defaults when the extra is missing.
        val customBgParam = this.intent.getSerializableExtra("CUSTOM_BG_PARAM")
        if (customBgParam != null) {
            this.customBgParam = customBgParam as CustomBackgroundParam?
            this.comeFrom = this.customBgParam!!.comeFrom
            this.groupId = this.customBgParam!!.groupId
            // Logs the parameter fields, with comeFrom appended after the built text.
            AppendedValueLogger.track(
                StringBuilder()
                    .append("onCreate()---  customBgParam.roomId =")
                    .append(this.customBgParam?.roomId)
                    .append("  && customBgParam.gameName =")
                    .append(this.customBgParam?.gameName)
                    .append("  && customBgParam.currentPeople =")
                    .append(this.customBgParam?.currentPeople)
                    .append("  && groupId =")
                    .append(groupId)
                    .append("  && comeFrom = "),
                comeFrom,
                getTag2()
            )
        }
        val root = findViewById<RelativeLayout>(R.id.root)
        // Each control gets a listener that holds this activity.
        root.setOnClickListener(CloseRoomBgClickListener(false, root, 500L, false, this))
        val textDone = findViewById<TextView>(R.id.textDone)
        textDone.setOnClickListener(CloseRoomBgTextClickListener(false, textDone, 500L, false, this))
        val textTakePhoto = findViewById<TextView>(R.id.textTakePhoto)
        textTakePhoto.setOnClickListener(
            RoomCameraPermissionClickListener(false, textTakePhoto, 500L, false, this)
        )
        val textChooseFromAlbum = findViewById<TextView>(R.id.textChooseFromAlbum)
        textChooseFromAlbum.setOnClickListener(
            RoomStoragePermissionClickListener(false, textChooseFromAlbum, 500L, false, this)
        )
        val clearBg = findViewById<TextView>(R.id.clearBg)
        clearBg.setOnClickListener(CleanRoomBgClickListener(false, clearBg, 500L, false, this))
        this.overridePendingTransition(0, 0)
        // The background copy thread starts only if both storage permissions are already granted;
        // it is not started again after a later grant.
        if (hasWriteStoragePermission() && hasReadStoragePermission()) {
            try {
                Thread(CopyBackgroundRunnable(this)).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Makes the window fill the screen so the tappable root covers everything behind the
        // sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Mirrors finish: the content appears 200 ms after creation with the slide-in animation.
        lifecycleScope.launch {
            delay(200)
            findViewById<LinearLayout>(R.id.v_content).visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this@SelectRoomBgActivity, R.anim.content_view_bottom_in)
            findViewById<LinearLayout>(R.id.v_content).startAnimation(animation)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty grantResults, as when the request is interrupted, is ignored. Each branch
        // checks the permission again rather than reading grantResults; on a grant it re-enters
        // checkAndOpenSource to ask for the next missing permission or open the source.
        if (grantResults.size > 0) {
            when(requestCode) {
                123 -> {
                    if (hasCameraPermission()) {
                        checkAndOpenSource()
                    } else {
                        ToastUtils.show(this, getString(R.string.room_camera_permisssion_title))
                    }
                }
                124 -> {
                    if (hasReadStoragePermission()) {
                        checkAndOpenSource()
                    } else {
                        ToastUtils.show(
                            this,
                            getString(R.string.toast_storage_permission_denied_tip)
                        )
                    }
                }

                125 -> {
                    if (hasWriteStoragePermission()) {
                        checkAndOpenSource()
                    } else {
                        ToastUtils.show(
                            this,
                            getString(R.string.toast_storage_permission_denied_tip)
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
