/*
 * Tests uploads against the test backend, which is set up once for the class. The first test calls
 * the upload service directly on a worker thread, then reads the object back over HTTP from the
 * server's aws/maverick-uploads/ path and compares the bytes. The second drives the profile
 * picture flow. SelectPhotoActivity starts HeadChangeAct through openHeadChange, and the test
 * waits for the picture to load and clicks save. It then waits until the current user has a
 * profile photo and the activity is finishing, and fetches that key from the same storage path.
 */
package com.maverick.upload

import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.UploadResult
import com.maverick.base.util.UserManager
import com.maverick.common.profile.activity.HeadChangeAct
import com.maverick.common.profile.activity.SelectPhotoActivity
import com.maverick.common.profile.widget.ClipImageView
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/** Uploads through the upload module (FileUploadModule -> AwsFileUploadProvider -> the SDK's TransferUtility). */
@RunWith(RobolectricTestRunner::class)
class FileUploadTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** The upload as HeadChangeAct's save makes it: off the main thread; the storage stand-in keeps the bytes under the key. */
    @Test
    fun aPictureIsStoredByTheStorageService() {
        // The bytes follow a non-constant pattern of (index × 7) truncated to a byte, so a shifted
        // or truncated upload would not compare equal. For example, index 37 gives 259, which
        // becomes 3.
        val bytes = ByteArray(3000) { (it * 7).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "head.jpg").apply { writeBytes(bytes) }
        var result: UploadResult? = null
        // upload returns its result on this worker thread. The test thread sees it only through
        // the idleUntil condition below.
        thread { result = FileUploadModule.service.upload(file.toString(), extra = "") }

        // idleUntil reports whether the condition came true, so a timeout fails here instead of
        // hanging.
        assertTrue(TestBackend.idleUntil { result != null })
        // The result's message is used as the assertion text, so a failed upload shows why.
        assertTrue(result!!.message, result!!.isSuccess())
        assertTrue(result!!.key.endsWith(".jpg"))
        // The stored object's URL is the server base, then the bucket path, then the returned key.
        // Comparing every byte proves the content arrived unchanged.
        assertArrayEquals(bytes, URL(TestBackend.server.baseUrl() + "aws/maverick-uploads/" + result!!.key).readBytes())
    }

    /** The profile picture editor (SelectPhotoActivity, type 2) hands a picked picture to HeadChangeAct; save uploads it and sets it as the user's picture. */
    @Test
    fun savingAClippedPictureMakesItTheProfilePicture() {
        TestBackend.signUpAndSignIn("Clipper")
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
        picked.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The picker is built directly with the extras it reads from its intent, and no user
        // interaction is needed.
        val picker = Robolectric.buildActivity(SelectPhotoActivity::class.java, Intent().putExtra("type", 2).putExtra("come_from", 333)).setup().get()
        picker.openHeadChange(picked.path)
        // HeadChangeAct is built from the intent the picker's shadow recorded, so it receives the
        // same extras as a real launch.
        val act = Robolectric.buildActivity(HeadChangeAct::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        // Save is clicked only after the picked picture has been loaded into the clip view.
        assertTrue(TestBackend.idleUntil { act.findViewById<ClipImageView>(R.id.srcPic).drawable != null })

        act.findViewById<TextView>(R.id.cutSave).performClick()

        // Both conditions must hold: the user's photo is set and the editor has finished itself
        // after saving.
        assertTrue(TestBackend.idleUntil { UserManager.currentUser().profilePhoto.isNotEmpty() && act.isFinishing })
        val key = UserManager.currentUser().profilePhoto
        // The profile photo value is used as the storage key. The test checks only that the stored
        // object is non-empty.
        assertTrue(URL(TestBackend.server.baseUrl() + "aws/maverick-uploads/" + key).readBytes().isNotEmpty())
    }
}
