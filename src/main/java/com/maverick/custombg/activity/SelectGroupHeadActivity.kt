/*
 * Bottom-sheet screen for a group picture with three options: take a photo, pick one from the
 * gallery, or reset to the default. A click sets pickType, and checkPermissionAndPick asks for one
 * missing permission at a time; onRequestPermissionsResult calls it again after each grant until
 * takePhoto or openGallery can start. onActivityResult turns the camera or gallery result into a
 * file path, which startGroupHeadChange hands to GroupHeadChangeAct under request code 1003.
 * photoPath is shared between takePhoto and onActivityResult and survives recreation through the
 * saved state, and finish plays a slide-out before closing.
 */
package com.maverick.custombg.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.maverick.base.AppConfig
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CustomHeadParam
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.amplitude.AppendedValueLogger
import com.maverick.base.util.FileUtils
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectGroupHeadActivity : BaseActivity() {

    /**
     * Choice of source and also the request code used for it: 10 for the camera, 11 for the
     * gallery. At 0, checkPermissionAndPick can still request storage permissions but starts
     * nothing.
     */
    var pickType: Int = 0
    /**
     * File the camera writes to, set in takePhoto before the capture starts and read back for
     * request code 10.
     */
    var photoPath: String? = null
    /**
     * Stays empty unless the launching intent carries CUSTOM_BG_PARAM; used only for the cache
     * lookup in onCreate.
     */
    var groupId=""

    companion object {
        const val DEFAULT_REQUEST = 0
    }

    /**
     * Passed unchanged to GroupHeadChangeAct in startGroupHeadChange.
     */
    var customHeadParam: CustomHeadParam? = null
    var comeFrom = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreate.
        outState.putString("photoPath", photoPath)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_group_head)
        // A screen recreated while the camera is open keeps the path the capture is written to.
        photoPath = savedInstanceState?.getString("photoPath")
        // The window opens with no transition because the content panel slides in by its own
        // animation below.
        this.overridePendingTransition(0, 0);
        (intent.getSerializableExtra("CUSTOM_BG_PARAM") as CustomHeadParam?)?.let { it ->
            customHeadParam = it
            comeFrom = it.comeFrom
            groupId = it.groupId
            AppendedValueLogger.appendAndLog(
                StringBuilder("onCreate()--- && groupId = ").append(groupId).append(" && comeFrom = "),
                comeFrom,
                tag
            )
        }
        val textResetToDefault = findViewById<TextView>(R.id.textResetToDefault)
        // Reset is hidden when the cached group already has the default picture; a group missing
        // from the cache counts as not default, so the option is shown.
        val group = GroupModule.service.getGroupInCacheById(groupId)
        textResetToDefault.setVisible(!(group?.isDefaultPfp ?: false))
        // Tapping the backdrop or Done closes the screen through the animated finish override.
        findViewById<RelativeLayout>(R.id.root).click { finish() }
        findViewById<TextView>(R.id.textDone).click { finish() }
        findViewById<TextView>(R.id.textResetToDefault).click {
            // Launched in lifecycleScope, so the block is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch(block = SelectGroupHeadActivityOnResetToDefaultClickClosure(this@SelectGroupHeadActivity))
        }
        findViewById<TextView>(R.id.textTakePhoto).click {
            pickType = 10
            checkPermissionAndPick()
        }
        findViewById<TextView>(R.id.textChooseFromAlbum).click {
            pickType = 11
            checkPermissionAndPick()
        }

        // The asset copy runs on the IO dispatcher only when both storage permissions are already
        // held; a grant given later on this screen does not start it.
        if (hasWriteStoragePermission() && hasStoragePermission()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    FileUtils.copyAssets2Sdcard(this@SelectGroupHeadActivity, AppConfig.DOG_STORE, AppConfig.DOG_DIR)
                } catch (e: Throwable) {
                    // Copy failures are ignored
                }
            }
        }
        // A full-screen window lets the root view catch taps outside the content panel.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // After 200 ms the panel is shown and slides up; finish waits the same 200 ms for the
        // reverse.
        lifecycleScope.launch {
            delay(200)
            findViewById<LinearLayout>(R.id.v_content).visibility=View.VISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(this@SelectGroupHeadActivity,R.anim.content_view_bottom_in)
            findViewById<LinearLayout>(R.id.v_content).startAnimation(animation)
        }
    }


    /**
     * Branches are tested in order, so each call requests at most one permission. For example, a
     * camera pick with nothing granted requests CAMERA (123), then READ (124) after that grant,
     * then WRITE (125), and only then calls takePhoto. A gallery pick skips the camera check.
     */
    fun checkPermissionAndPick() {
        when {
            pickType == 10 && !hasCameraPermission() -> {
                androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    123
                )
            }
            !hasStoragePermission() -> {
                androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    124
                )
            }
            !hasWriteStoragePermission() -> {
                androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    125
                )
            }

            else -> {
                when (pickType) {
                    10 -> {
                        takePhoto()
                    }
                    11 -> {
                        openGallery()
                    }
                }
            }
        }
    }

    fun hasCameraPermission(): Boolean {
        return androidx.core.content.ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStoragePermission(): Boolean {
        return androidx.core.content.ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasWriteStoragePermission(): Boolean {
        return androidx.core.content.ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Request code 11 matches pickType and the gallery branch of onActivityResult. If no app can
     * handle the pick, the exception is caught and a toast is shown.
     */
    fun openGallery() {
        try {
            val albumIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            albumIntent.type = "image/*"
            startActivityForResult(albumIntent, 10 + 1)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(this, getString(R.string.system_storage_type_not_supported))
        }
    }

    fun takePhoto() {
        try {
            val date = Date(System.currentTimeMillis())
            // Gives a name of IMG_ followed by the date and time to the second.
            val sdf: SimpleDateFormat = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
            val filename: String = sdf.format(date)
            val photoFile = AppFileStorage.createImageFile(filename)
            // Stored before the camera starts so that onActivityResult, or a recreated activity,
            // can find the output file.
            photoPath = photoFile.toString()
            photoPath?.let {
                FileCacheManager.updateFileCache(it, System.currentTimeMillis())
            }
            // The authority is the package name plus ".fileprovider" and must match the
            // FileProvider declared in the manifest.
            val uri = FileProvider.getUriForFile(
                this,
                application.applicationInfo.packageName + ".fileprovider",
                photoFile
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With EXTRA_OUTPUT, the camera writes the full image to photoFile, so the result
            // intent's data is never read.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, 10)
        } catch (t: Throwable) {
            LogUtil.info(tag, "takePhoto()---  exception ==> ${t.message}")
            ToastUtils.show(this, "Be not supported for taking photo")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any result other than OK, including a cancelled camera, a cancelled gallery or the
        // editor's result, closes the screen at once. super.finish skips the slide-out animation.
        if (resultCode != RESULT_OK) {
            super.finish()

        } else {
            // A null or blank path, for example when no capture was started, forwards nothing.
            if (requestCode == 10) {
                photoPath?.let {
                    if (it.isNotBlank()) {
                        startGroupHeadChange(photoPath!!)
                    }
                }
            } else if (requestCode == 10 + 1) {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // The gallery returns a content URI, which is resolved to a file path through
                    // the DATA column.
                    val uri = intent.data ?: return
                    val proj = arrayOf(MediaStore.Images.Media.DATA)
                    val actualimagecursor: Cursor? = this.contentResolver.query(uri, proj, null, null, null)
                    actualimagecursor?.use {
                        // An empty cursor, a missing column or a null or empty value forwards
                        // nothing and leaves the screen open; return@use leaves only the use
                        // block.
                        if (!actualimagecursor.moveToFirst()) return@use
                        val actual_image_column_index: Int = actualimagecursor.getColumnIndex(proj[0])
                        if (actual_image_column_index >= 0) {
                            val img_path: String? = actualimagecursor.getString(actual_image_column_index)
                            actualimagecursor.close()
                            if (img_path != null && "" != img_path) {
                                startGroupHeadChange(img_path)
                            }
                        }
                    }
                }
            }else if(requestCode == 1003){
                finish()
            }
        }
    }


    /**
     * Sends the image path, the request code and the original parameters; the editor's result
     * comes back to onActivityResult under 1003.
     */
    fun startGroupHeadChange(picUrl: String) {
        val intent = Intent(this, GroupHeadChangeAct::class.java)
        intent.putExtra("mPicUrl", picUrl)
        intent.putExtra("mRequestCode", 1003)
        intent.putExtra(
            "CUSTOM_BG_PARAM",
            customHeadParam as Serializable?
        )
        startActivityForResult(intent,1003)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // The grant arrays are empty when the request was interrupted; nothing happens then.
        if (grantResults.isEmpty()) {
            return
        }
        // Each case checks the actual permission again instead of grantResults. A grant calls
        // checkPermissionAndPick again to ask for the next permission or start the pick; a denial
        // shows a toast and the screen stays open.
        when (requestCode) {
            123 -> {
                if (hasCameraPermission()){
                    checkPermissionAndPick()
                }else{
                    ToastUtils.show(this,getString(R.string.room_camera_permisssion_title))
                }
            }
            124 -> {
                if (hasStoragePermission()){
                    checkPermissionAndPick()
                }else{
                    ToastUtils.show(this,getString(R.string.toast_storage_permission_denied_tip))
                }
            }
            125 -> {
                if (hasWriteStoragePermission()) {
                    checkPermissionAndPick()
                }else{
                    ToastUtils.show(this,getString(R.string.toast_storage_permission_denied_tip))
                }
            }
        }

    }

    /**
     * Closes with no window transition, skipping the slide-out that finish plays.
     */
    fun finishImmediately() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Every finish call goes through here, including those from click handlers and closures. The
     * panel slides out and is hidden at once, and the activity closes 200 ms later with no window
     * transition.
     */
    override fun finish() {
        val animation: Animation = AnimationUtils.loadAnimation(this,R.anim.content_view_bottom_out)
        findViewById<LinearLayout>(R.id.v_content).startAnimation(animation)
        findViewById<LinearLayout>(R.id.v_content).visibility=View.GONE
        lifecycleScope.launch {
            delay(200)
            super.finish()
            this@SelectGroupHeadActivity.overridePendingTransition(0, 0)
        }

    }


}
