package com.maverick.upload

import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.UploadResult
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val bytes = ByteArray(3000) { (it * 7).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "head.jpg").apply { writeBytes(bytes) }
        var result: UploadResult? = null
        thread { result = FileUploadModule.service.upload(file.toString(), extra = "") }

        assertTrue(TestBackend.idleUntil { result != null })
        assertTrue(result!!.message, result!!.isSuccess())
        assertTrue(result!!.key.endsWith(".jpg"))
        assertArrayEquals(bytes, URL(TestBackend.server.baseUrl() + "aws/maverick-uploads/" + result!!.key).readBytes())
    }
}
