/*
 * Bottom-sheet screen that lets the user take a photo or pick one from the gallery, then passes
 * the file path to HeadChangeAct for cropping. checkPermissionsAndLaunch requests the camera, read
 * and write permissions one at a time. onRequestPermissionsResult re-enters it until the needed
 * permissions are held, and then it starts the camera (request 10) or the gallery (request 11),
 * depending on pickMode. onActivityResult turns either result into a path for openHeadChange, and
 * a successful HeadChangeAct result closes this screen. Opening and closing share a 200 ms slide
 * animation on viewContent.
 */
package com.maverick.common.profile.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.maverick.agora.StringResolver
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import statusbar.StatusBarHelper
import toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectPhotoActivity : BaseActivity() {

    /**
     * File the camera writes to. It is set in takePhoto3, read back for request 10 and kept across
     * recreation through onSaveInstanceState.
     */
    var photoPath: String? = null
    /**
     * Read from the "type" extra; only the value 2 lets openHeadChange start HeadChangeAct.
     */
    var fromType = 0

    // second click time
    var lastSecondClickTime = 0L

    /**
     * Request code 11 must match the gallery branch of onActivityResult. If no app handles
     * ACTION_PICK, startActivityForResult throws and an error toast is shown instead.
     */
    fun pickFromAlbum() {
        try {
            val albumPicker = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            albumPicker.type = "image/*"
            startActivityForResult(albumPicker, 11)
        } catch (e: Exception) {
            e.printStackTrace()
            val tip = getString(R.string.system_storage_type_not_supported)
            ToastUtils.showErrorToast(this, tip)
        }
    }

    // 判断是否已经赋予权限
    fun hasCameraPermission(): Boolean {
        val cameraPermission = Manifest.permission.CAMERA
        return ContextCompat.checkSelfPermission(this,
                cameraPermission) == PackageManager.PERMISSION_GRANTED
    }

    fun hasReadStoragePermission(): Boolean {
        val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(this,
                storagePermission) == PackageManager.PERMISSION_GRANTED
    }

    fun hasWriteStoragePermission(): Boolean {
        val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(this,
                storagePermission) == PackageManager.PERMISSION_GRANTED
    }


    // 判断是否已经赋予权限
    fun checkPermissionsAndLaunch() {
        // pickMode 10 means camera and 11 means gallery, the same numbers used as activity request
        // codes. With any other value the storage permissions are still requested, but nothing is
        // launched.
        if (pickMode == 10) {
            // Each missing permission triggers one request and returns. onRequestPermissionsResult
            // calls back here, so the camera, read and write checks happen in that order over
            // several rounds.
            if (!hasCameraPermission()) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA)
                return
            }
        }
        if (!hasReadStoragePermission()) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    REQUEST_READ_STORAGE)
            return
        }
        if (!hasWriteStoragePermission()) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_WRITE_STORAGE)
            return
        }
        if (pickMode == 10) {
            takePhoto3()
        } else if (pickMode == 11) {
            pickFromAlbum()
        }
    }

    /**
     * Calls the base finish() directly, skipping this class's animated override; passing 0, 0
     * stops any window transition from playing.
     */
    fun finishImmediately() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    fun takePhoto3() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // 文件保存名称
            val date = Date(System.currentTimeMillis())
            // 'IMG' is quoted, so it is a literal prefix, followed by date digits and time digits
            // joined by underscores.
            val dateFormat = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
            val curPhotoName = dateFormat.format(date)
            val imageFile = AppFileStorage.createImageFile(curPhotoName)
            photoPath = imageFile.toString()
            photoPath?.let { FileCacheManager.updateFileCache(it, System.currentTimeMillis()) }
            val packageName = application.applicationInfo.packageName
            val fileUri: Uri
            // The authority must match a FileProvider declared for this package; otherwise
            // getUriForFile throws and the catch below shows the error toast.
            fileUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", imageFile)
            StringUtils.refresh()

            // These front-camera extras are only hints, and a camera app ignores the ones it does
            // not recognise. They are left out when Build.MANUFACTURER is exactly "HONOR".
            if (Build.MANUFACTURER != "HONOR") {
                intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                intent.putExtra("camerafacing", "front")
                intent.putExtra("previous_mode", "Selfie")
                intent.putExtra("default_camera", "1")
                intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode")
            }

            // With EXTRA_OUTPUT the image is written to fileUri, so the request-10 result reads
            // photoPath instead of the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            startActivityForResult(intent, 10)


        } catch (e: Throwable) {
            LogUtil.info(getTag2(), "takePhoto()---  exception ==> ${e.message}")
            val tip = "Be not supported for taking photo"
            ToastUtils.showErrorToast(this, tip)
        }
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled or failed result from the camera, the gallery or HeadChangeAct closes the
        // screen through the base finish(), without the exit animation.
        if (resultCode != RESULT_OK) {
            super.finish()
            return
        }
        if (requestCode == 10) {// take photo
            // A null or empty photoPath starts nothing and leaves the screen open.
            if (photoPath != null && "" != photoPath) {
                openHeadChange(photoPath!!)
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // choose single
                var cursor: Cursor? = null
                if (data != null) {
                    try {
                        val proj = arrayOf(MediaStore.Images.Media.DATA)
                        // The returned URI is queried for its MediaStore DATA column to get a file
                        // path. A null URI or cursor throws here, and the empty catch swallows the
                        // error, leaving the screen open.
                        cursor = contentResolver.query(data.data!!, proj, null, null, null)
                        cursor?.moveToFirst()
                        val idx = cursor!!.getColumnIndex(proj[0])
                        // getColumnIndex returns -1 when the column is missing, and then nothing
                        // opens.
                        if (idx >= 0) {
                            val path = cursor.getString(idx)
                            cursor.close()
                            fun open2() {
                                if (path != null && "" != path) {
                                    openHeadChange(path)
                                }
                            }

                            open2()
                        }
                    } catch (e: Exception) {
                    } finally {
                        // Runs on every exception path as well, and also after the earlier close
                        // on success.
                        cursor?.close()
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_HEAD) {
            // Reached only with RESULT_OK, because every other result has already returned above;
            // this finish() plays the exit animation.
            finish()
        }
    }

    fun openHeadChange(path: String) {
        // Any fromType other than 2 makes this a no-op, so the picked path is dropped and the
        // screen stays open.
        if (fromType == 2) {
            val intent = Intent(this, HeadChangeAct::class.java)
            intent.putExtra("mPicUrl", path)
            // The request code is also passed as an extra, and HeadChangeAct's result comes back
            // to the REQUEST_CODE_HEAD branch.
            intent.putExtra("mRequestCode", REQUEST_CODE_HEAD)
            startActivityForResult(intent, REQUEST_CODE_HEAD)
        }
    }

    // last Dialog click time
    var lastDialogClickTime = 0L

    /**
     * 显示提示，设置权限弹窗
     */
    fun showPermissionDialog(message: String): Boolean {
        // Both stored times are compared, with abs, against the current wall-clock time, and the
        // dialog opens only if either was set within the last 500 ms. If both are still 0, each
        // difference equals the current epoch milliseconds, so the method returns false. Example:
        // lastDialogClickTime set 300 ms ago gives diffTime1 = 300, which is at most 500, so the
        // dialog opens and true is returned.
        val diffTime1 = abs(System.currentTimeMillis() - lastDialogClickTime)
        val diffTime2 = abs(System.currentTimeMillis() - lastSecondClickTime)
        LogUtil.info(getTag2(), "toSystemString()---  diffTime1 = $diffTime1 && diffTime2 = $diffTime2")
        if (diffTime1 <= 500 || diffTime2 <= 500) {
            LogUtil.info(getTag2(), "toSystemString()---  to setting showDialog")
            CommonHintDialog(this).showDialog(message,
                    StringResolver.getString(R.string.common_cancel, "getContext().getString(R.string.common_cancel)"),
                    StringResolver.getString(R.string.settings_title, "getContext().getString(R.string.settings_title)"),
                    negativeColor = AppContext.getContext().getColorCompat(android.R.color.white),
                    positiveColor = AppContext.getContext().getColorCompat(R.color.colorPrimary)).apply {
                setOnPositiveClick {
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // NEW_TASK starts the settings screen in its own task, and the package URI
                        // opens this app's details page; this activity then finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.fromParts("package", context.packageName, null)
                        startActivity(intent)
                        finish()
                    } catch (e: Throwable) {
                        ToastUtils.showToast(context, context.getString(R.string.system_need_photos_permission))
                    }
                }
                setOnNegativeClick {
                    finish()
                }
            }
            // true tells onRequestPermissionsResult that the dialog now decides when the screen
            // closes.
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as with an interrupted request, changes nothing and leaves
        // the screen open.
        if (grantResults.isNotEmpty()) {
            when (requestCode) {
                REQUEST_CAMERA -> {
                    // Grant state is checked again with the has* methods rather than read from
                    // grantResults. A grant re-enters checkPermissionsAndLaunch, which moves on to
                    // the next permission or to the launch.
                    if (hasCameraPermission()) {
                        checkPermissionsAndLaunch()
                    } else {
                        val isPermissionManagerHasClick = showPermissionDialog(getString(R.string.room_camera_permisssion_title))
                        // If no dialog was shown, the denial closes the screen at once.
                        if (!isPermissionManagerHasClick) {
                            finish()
                        }
                    }
                }
                REQUEST_READ_STORAGE -> {
                    if (hasReadStoragePermission()) {
                        checkPermissionsAndLaunch()
                    } else {
                        val isPermissionManagerHasClick = showPermissionDialog(getString(R.string.toast_storage_permission_denied_tip))
                        if (!isPermissionManagerHasClick) {
                            finish()
                        }
                    }
                }
                REQUEST_WRITE_STORAGE -> {
                    if (hasWriteStoragePermission()) {
                        checkPermissionsAndLaunch()
                    } else {
                        val isPermissionManagerHasClick = showPermissionDialog(getString(R.string.toast_storage_permission_denied_tip))
                        if (!isPermissionManagerHasClick) {
                            finish()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen recreated while the camera is open keeps the path the capture is written to.
        photoPath = savedInstanceState?.getString("photoPath")
        // comeFrom chooses the status bar colour below; values outside 1 to 3 leave the colour
        // unchanged.
        comeFrom = intent.getIntExtra("come_from", 0)
        setContentView(R.layout.activity_select_photo)
        val root = findViewById<RelativeLayout>(R.id.root)

        // Every listener here uses a 500 ms minimum interval. A tap on the root, outside the
        // content, closes the screen.
        root.setOnClickListener(CloseClickListener(false, root, 500L, false, this))
        val textDone = findViewById<TextView>(R.id.textDone)
        textDone.setOnClickListener(ChooseAlbumClickListener(false, textDone, 500L, false, this))
        findViewById<TextView>(R.id.textTakePhoto).setOnClickListener(CameraPermissionClickListener(false, findViewById<TextView>(R.id.textTakePhoto), 500L, false, this))
        findViewById<TextView>(R.id.textChooseFromAlbum).setOnClickListener(StoragePermissionClickListener(false, findViewById<TextView>(R.id.textChooseFromAlbum), 500L, false, this))
        overridePendingTransition(0, 0)//去掉Activity切换过渡动画
        if (hasWriteStoragePermission() && hasReadStoragePermission()) {
        }
        // Must be set before any result arrives, because openHeadChange checks it.
        fromType = intent.getIntExtra("type", 0)
        // Set dialog Layout params
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        when (comeFrom) {
            1 -> StatusBarHelper().apply(this, resources.getColor(R.color.colorBlack), 1)
            2 -> StatusBarHelper().apply(this, resources.getColor(R.color.setting_view_color), 1)
            3 -> StatusBarHelper().apply(this, resources.getColor(R.color.colorBlack), 1)
        }
        // viewContent appears with the slide-in animation after 200 ms, the same delay that
        // finish() waits before closing.
        lifecycleScope.launch {
            delay(200)
            findViewById<LinearLayout>(R.id.viewContent).visibility = View.VISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(this@SelectPhotoActivity, R.anim.content_view_bottom_in)
            findViewById<LinearLayout>(R.id.viewContent).startAnimation(animation)
        }
    }

    var comeFrom: Int = 0

    /**
     * With the default 0, checkPermissionsAndLaunch launches nothing; it has to be 10 or 11 for
     * the camera or the gallery to start.
     */
    var pickMode = 0


    companion object {

        /**
         * Permission request codes, kept separate from the activity request codes 10, 11 and
         * REQUEST_CODE_HEAD that onActivityResult handles.
         */
        const val REQUEST_CAMERA = 123
        const val REQUEST_READ_STORAGE = 124
        const val REQUEST_WRITE_STORAGE = 125
        const val REQUEST_CODE_HEAD = 1003

    }


    /**
     * The view is hidden while the exit animation plays, and finishImmediately() runs after
     * 200 ms to close the activity and remove the transition.
     */
    override fun finish() {
        // The close and album listeners, the permission-denial paths and the successful
        // REQUEST_CODE_HEAD result end here. The non-OK branch of onActivityResult and
        // finishImmediately call the base version instead.
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.content_view_bottom_out)
        findViewById<LinearLayout>(R.id.viewContent).startAnimation(animation)
        findViewById<LinearLayout>(R.id.viewContent).visibility = View.GONE
        // 从底部进入，底部消失
        lifecycleScope.launch {
            delay(200)
            finishImmediately()
        }
    }
}
