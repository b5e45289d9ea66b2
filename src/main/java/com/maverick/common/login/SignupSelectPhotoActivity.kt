/*
 * Takes a new profile picture with the camera and hands the saved file's path to
 * SignupHeadChangeAct, obtaining camera, read-storage and write-storage permission one at a time.
 * onCreate checks all three and, if any is missing, requests only the first missing one. Each
 * grant arrives in onRequestPermissionsResult, which calls launchPicker; launchPicker re-checks in
 * the same order and requests the next, until all are held and takePhoto2 starts the capture. A
 * denial shows a settings dialog only when it arrives within 500 ms of onCreate; otherwise the
 * screen closes. onActivityResult turns a successful capture or gallery pick into a file path and
 * opens SignupHeadChangeAct.
 */
package com.maverick.common.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_signup_select_photo.*
import statusbar.StatusBarHelper
import toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class SignupSelectPhotoActivity : BaseActivity() {

    /**
     * Absolute path of the file the camera is told to write into; set in takePhoto2, saved in
     * onSaveInstanceState and read back when the capture result arrives with code 10.
     */
    var photoPath: String? = null

    /**
     * Selects the source in launchPicker: 10 for the camera, 11 for the gallery. The same numbers
     * are the request codes passed to startActivityForResult, so onActivityResult branches on
     * them.
     */
    private var pickMode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val mStatusBarHelper = StatusBarHelper()
        mStatusBarHelper.setStatusBarColor(this,resources.getColor(R.color.login_bg_color),1)
        mStatusBarHelper.setLightMode(this, false)
        setContentView(R.layout.activity_signup_select_photo)

        root.singleClick {
            finish()
        }
        LoginAmp.loginEnterNicknameTakeProfilepicReport()

        pickMode = 10
        // Recorded on every creation, including recreation, as the reference point for the 500 ms
        // window in showSettingsDialog.
        createTime = System.currentTimeMillis()

        // A recreated screen keeps the earlier photo path and waits for the pending result
        // instead of opening the camera again.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH)
            return
        }

        val requestPermissions:ArrayList<String>?
        var shouldCallPickMethod = false
        // The capture starts straight away only when all three permissions are already held;
        // otherwise just the first missing one is requested here, and the rest follow through
        // onRequestPermissionsResult and launchPicker.
        if (hasCameraPermission() && hasReadStoragePermission() && hasWriteStoragePermission()) {
            requestPermissions = ArrayList()
            requestPermissions.add(Manifest.permission.CAMERA)
            requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            shouldCallPickMethod = true
        } else if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA), REQ_CAMERA_PERMISSION
            )
        } else if (!hasReadStoragePermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQ_READ_STORAGE_PERMISSION
            )
        } else if (!hasWriteStoragePermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQ_WRITE_STORAGE_PERMISSION
            )
        }

        if (shouldCallPickMethod) {
            takePhoto2()
        }

    }

    private fun hasCameraPermission(): Boolean {

        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasReadStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasWriteStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Re-checks permissions in the fixed order camera, read storage, write storage and requests
     * only the first one missing. It then returns so that the result calls back here; the camera
     * check applies only in mode 10. With all permissions held, it starts the capture for mode 10
     * or the gallery picker for mode 11.
     */
    private fun launchPicker() {
        if (pickMode == 10 && !hasCameraPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA), REQ_CAMERA_PERMISSION
            )
            return
        }

        if (!hasReadStoragePermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQ_READ_STORAGE_PERMISSION
            )
            return
        }

        if (!hasWriteStoragePermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQ_WRITE_STORAGE_PERMISSION
            )
            return
        }

        if (pickMode == 10) {
            takePhoto2()
        } else if (pickMode == 11) {
            // If no app can handle the pick intent, startActivityForResult throws and the user
            // gets a toast instead of a crash.
            try {
                val intent = Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                intent.type = "image/*"
                startActivityForResult(intent, 11)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ToastUtils.showToast(this, getString(R.string.system_storage_type_not_supported))
            }
        }
    }

    private fun takePhoto2() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val date = Date(System.currentTimeMillis())
            // Names the file IMG_ followed by the date and the time to the second, so captures in
            // different seconds get different names.
            val format = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
            val fileName: String = format.format(date)
            val file = AppFileStorage.createFile(fileName)
            photoPath = file.toString()
            photoPath?.let {
                FileCacheManager.updateFileCache(it, System.currentTimeMillis())
            }
            // The authority is the package name plus .fileprovider, which must match a provider
            // declared for this app. Otherwise getUriForFile throws and the catch below shows a
            // toast.
            val authority =
                StringBuilder(application.applicationInfo.packageName).append(".fileprovider")
                    .toString()
            var fileUri: Uri = FileProvider.getUriForFile(
                this,
                authority,
                file
            )
            StringUtils.resetState()
            // The comparison is exact and case-sensitive: a manufacturer string of HONOR gets no
            // extras, while any other spelling, such as Honor, gets the front-camera hints, which
            // a camera app may ignore.
            if (!Build.MANUFACTURER.equals("HONOR")) {
                intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                intent.putExtra("camerafacing", "front")
                intent.putExtra("previous_mode", "Selfie")
                intent.putExtra("default_camera", "1")
                intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode")
            }
            // EXTRA_OUTPUT makes the camera write the full image into the prepared file instead of
            // returning it in the result intent, which is why the result handler reads photoPath
            // rather than data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            startActivityForResult(intent, 10)
        } catch (e: Throwable) {
            LogUtil.info(getTag2(), "takePhoto()---  exception ==> ${e.message}")
            ToastUtils.showToast(this, "Be not supported for taking photo")
        }
    }

    /**
     * Uses startActivity, not startActivityForResult, and finishes immediately, so this screen
     * does not wait for the next one.
     */
    private fun openHeadChangeAct(picUrl: String) {
        val intent = Intent(this, SignupHeadChangeAct::class.java)
        intent.putExtra("mPicUrl", picUrl)
        intent.putExtra("mRequestCode", 1003)
        startActivity(intent)
        finish()
    }
   private var createTime = 0L
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, which arrives when the request is interrupted, is ignored and
        // leaves the screen open.
        if (grantResults.isNotEmpty()) {
            when (requestCode) {
                REQ_CAMERA_PERMISSION -> {
                    if (hasCameraPermission()) {
                        launchPicker()
                    } else {
                        // showSettingsDialog returns true only when it displayed the dialog. After
                        // negation, the screen finishes at once when no dialog was shown;
                        // otherwise the dialog's buttons decide.
                        showSettingsDialog(getString(R.string.room_camera_permisssion_title)).not()
                            .let {
                                if (it) {
                                    finish()
                                }
                            }
                    }
                }
                REQ_READ_STORAGE_PERMISSION -> {
                    if (hasReadStoragePermission()) {
                        launchPicker()
                    } else {
                        showSettingsDialog(getString(R.string.toast_storage_permission_denied_tip)).not()
                            .let {
                                if (it) {
                                    finish()
                                }
                        }
                    }
                }
                REQ_WRITE_STORAGE_PERMISSION -> {
                    if (hasWriteStoragePermission()) {
                        launchPicker()
                    } else {
                        showSettingsDialog(getString(R.string.toast_storage_permission_denied_tip)).not()
                            .let {
                                if (it) {
                                    finish()
                                }
                        }
                    }

                }
            }
        }
    }

    /**
     * Example: createTime 1000 and a denial at 1300 give diffTime 300, so the dialog appears and
     * true is returned. A denial at 2000 gives 1000, so false is returned and the caller finishes.
     */
    private fun showSettingsDialog(message:String): Boolean {
        val diffTime = abs(System.currentTimeMillis() - createTime)
        LogUtil.info(getTag2(), "toSystemString()---  diffTime = $diffTime")
        if (diffTime <= 500) {
            LogUtil.info(getTag2(), "toSystemString()---  to setting showDialog")
            CommonHintDialog(this).showDialog(
                message,
                AppContext.context.getString(R.string.common_cancel),
                AppContext.context.getString(R.string.settings_title),
                negativeColor = AppContext.context.getColorCompat(android.R.color.white),
                positiveColor = AppContext.context.getColorCompat(R.color.colorPrimary)
            ).apply {
                setOnPositiveClick {
                    try {
                        // Opens this app's details page in system settings, where permissions can
                        // be granted; NEW_TASK plus finish leaves settings on top and this screen
                        // closed.
                        val i = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri = Uri.fromParts(
                            "package",
                            context.packageName,
                            null
                        )
                        i.data = uri
                        startActivity(i)
                        finish()
                    } catch (e: Throwable) {
                        ToastUtils.showMessage(
                            context,
                            context.getString(R.string.system_need_photos_permission)
                        )
                    }

                }
                setOnNegativeClick {
                    finish()
                }
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * Each request asks for one permission, and its code tells onRequestPermissionsResult
         * which one to re-check.
         */
        const val REQ_CAMERA_PERMISSION = 123
        const val REQ_READ_STORAGE_PERMISSION = 124
        const val REQ_WRITE_STORAGE_PERMISSION = 125
        private const val KEY_PHOTO_PATH = "photoPath"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, photoPath)
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the closing transition; paths that call
        // super.finish directly, such as a cancelled result, skip this override.
        overridePendingTransition(0,0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any cancelled or failed result, such as backing out of the camera, closes the screen
        // with no further handling.
        if (resultCode != Activity.RESULT_OK) {
            super.finish()
            return
        }

        when(requestCode) {
            10 -> {
                // photoPath comes from takePhoto2 or the saved state; a null path opens nothing
                // and leaves the screen open.
                photoPath?.let {
                    if(it != "") {
                        openHeadChangeAct(it)
                    }
                }
            }
            11 -> {
                var imgPath: String? = null
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val selectedImage: Uri = data.data!!
                    val filePathColumns =
                        arrayOf(MediaStore.Images.Media.DATA)
                    val c: Cursor? = this.contentResolver.query(
                        selectedImage,
                        filePathColumns,
                        null,
                        null,
                        null
                    )
                    c?.use {
                        c.moveToFirst()
                        val columnIndex = c.getColumnIndex(filePathColumns[0])
                        if(columnIndex >= 0) {
                            imgPath = c.getString(columnIndex)
                        }
                    }

                    imgPath?.let {
                        if (it != "") {
                            openHeadChangeAct(it)
                        }
                    }
                }
            }
            // Request code 1003, the same value openHeadChangeAct puts in the mRequestCode extra,
            // closes this screen.
            1003 -> {
                finish()
            }
        }
    }
}
