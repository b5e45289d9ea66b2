/*
 * Checks that opening a snap preview through the snap UI module's service starts
 * SnapPreviewActivity and that the started screen ends up showing the picture. The test signs in,
 * writes a small PNG to the cache and asks a plain host activity to launch the preview. It then
 * reads the recorded intent from the host's shadow and builds the preview activity from that same
 * intent. Finally it polls until the image view has a drawable.
 */
package com.maverick.snap_ui

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.entity.PeekPreviewData
import com.maverick.base.modules.SnapUIModule
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.snap_ui.activity.SnapPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A snap in a chat opens full screen through the snap UI module's route (its binding comes from the data-binding mappers). */
@RunWith(RobolectricTestRunner::class)
class SnapPreviewTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun snapPreviewShowsThePicture() {
        TestBackend.signUpAndSignIn("Rae")
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "snap.png")
        // The file must exist before the launch, because showPath only carries its path. It is an
        // 8 by 8 bitmap; PNG ignores the quality value of 100.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SnapUIModule.service.launchSnapShotPreviewActivity(from, PeekPreviewData(showPath = picture.path), ImageView(from))
        TestBackend.idle(1)
        // This pops the next intent the host's shadow recorded. The !! fails the test at once if
        // nothing was started.
        val intent = shadowOf(from).nextStartedActivity!!
        assertEquals(SnapPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(SnapPreviewActivity::class.java, intent).setup().get()
        val image = preview.findViewById<ImageView>(R.id.imagePreview)
        // The image loads asynchronously, so this polls up to 50 rounds of one idle step plus a
        // 100 ms sleep. That is about 50 × 100 = 5000 ms before the assertion below reports a
        // missing picture.
        for (i in 0 until 50) {
            TestBackend.idle(1)
            if (image.drawable != null) break
            Thread.sleep(100)
        }
        assertTrue(image.drawable != null)
    }
}
