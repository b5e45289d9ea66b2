package com.maverick.peek_ui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.PfpModule
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.util.chat.ChatType
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.login.SignupHeadChangeAct
import com.maverick.common.login.SignupSelectPhotoActivity
import com.maverick.common.picture.PictureClientPreviewSendActivity
import com.maverick.common.utils.report.fragment.ReportBehaviorDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens.shows
import com.maverick.lobby.TestScreens.startedFromTheApp
import com.maverick.peek_ui.activity.PeekPreviewActivity
import com.maverick.peek_ui.activity.PeekPreviewCaptionActivity
import com.maverick.peek_ui.activity.PeekReplyActivity
import com.maverick.peek_ui.activity.PeekSendToPreviewActivity
import com.maverick.peek_ui.fragment.PeekOptionDialogFragment
import com.maverick.peek_ui.fragment.PeekPreviewFragment
import com.maverick.pfp.activity.PfpAlbumPreviewActivity
import com.maverick.pfp.activity.PfpCameraActivity
import com.maverick.pfp.activity.PfpCapturePreviewActivity
import com.maverick.pfp.fragment.PfpAlbumPreviewFragment
import com.maverick.pfp.fragment.PfpCapturePreviewFragment
import com.maverick.profile.extentions.mediaSelectCallback
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The peek, camera and picture screens, opened the way the app opens them. */
@RunWith(RobolectricTestRunner::class)
class PeekScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    private fun peek(source: FromSourceEnum) = PeekPreviewBean(source, "rear.jpg", "rear.mp4", "front.jpg", "front.mp4", caption = "hi")

    /** Taps [id] in the shown peek of the preview fragment of [activity]. */
    private fun tapInPeek(activity: FragmentActivity, id: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerRollCallPreview)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        TestBackend.idle(1)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
        TestBackend.idle(1)
    }

    /** A peek opened from a chat, as PeekUIModule.launchPeekPreview does. */
    private fun openPeekPreview(name: String): PeekPreviewActivity {
        TestBackend.signUpAndSignIn(name)
        PeekUIModule.service.launchPeekPreview(FromSourceEnum.FROM_SOURCE_PEEK, arrayListOf(peek(FromSourceEnum.FROM_SOURCE_PEEK)))
        return Robolectric.buildActivity(PeekPreviewActivity::class.java, startedFromTheApp()).setup().get().also { TestBackend.idle(2) }
    }

    /** What the camera does with a recorded peek to be sent (PeekCameraFragmentExt): its send-to preview. */
    private fun openSendToPreview(name: String): PeekSendToPreviewActivity {
        TestBackend.signUpAndSignIn(name)
        val source = FromSourceEnum.FROM_SOURCE_PEEK_SEED_TO
        PeekUIModule.service.launchPeekSendToPreview(source, SendToDataEntity(caption = "hello"), arrayListOf(peek(source)))
        val intent = startedFromTheApp()
        assertEquals(PeekSendToPreviewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PeekSendToPreviewActivity::class.java, intent).setup().get().also { TestBackend.idle(2) }
    }

    @Test
    fun sendMessageInAPeekOpensTheReply() {
        val preview = openPeekPreview("Rex")
        tapInPeek(preview, R.id.itemRollCallPreviewSendMsg)
        val intent = startedFromTheApp()
        assertEquals(PeekReplyActivity::class.java.name, intent.component!!.className)
        val reply = Robolectric.buildActivity(PeekReplyActivity::class.java, intent).setup().get()
        assertEquals(1, reply.previewList!!.size)
        val text = reply.findViewById<EditText>(R.id.viewRollCallReplySend)
        assertTrue(text.isShown)
        text.setText("nice")
        text.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(reply.isFinishing)
    }

    @Test
    fun menuInAPeekShowsItsOptions() {
        val preview = openPeekPreview("Opal")
        tapInPeek(preview, R.id.itemRollCallPreviewMenu)
        val options = preview.supportFragmentManager.findFragmentByTag(PeekPreviewFragment.TAG)!!
            .childFragmentManager.findFragmentByTag(PeekOptionDialogFragment.TAG) as PeekOptionDialogFragment
        assertTrue(options.isResumed && options.dialog!!.isShowing)
        // another user's peek can be reported: what it did is asked at once (ReportWhereDialogFragment skips "where" for a peek)
        options.requireView().findViewById<View>(R.id.viewReport).performClick()
        TestBackend.idle(1)
        assertTrue(preview.shows(ReportBehaviorDialogFragment::class.java))
    }

    @Test
    fun recordedPeekOpensItsSendToPreview() {
        val preview = openSendToPreview("Sia")
        assertTrue(preview.shows(PeekPreviewFragment::class.java))
    }

    @Test
    fun tappingTheCommentOfAPeekToSendOpensItsCaption() {
        val preview = openSendToPreview("Cal")
        tapInPeek(preview, R.id.itemRollCallPreviewComment)
        val intent = startedFromTheApp()
        assertEquals(PeekPreviewCaptionActivity::class.java.name, intent.component!!.className)
        val caption = Robolectric.buildActivity(PeekPreviewCaptionActivity::class.java, intent).setup().get()
        val text = caption.findViewById<EditText>(R.id.editRollCallSendTo)
        assertEquals("hello", text.text.toString())
        text.setText("see you")
        text.onEditorAction(EditorInfo.IME_ACTION_DONE)
        TestBackend.idle(1)
        assertTrue(caption.isFinishing)
        val shown = preview.supportFragmentManager.findFragmentByTag(PeekPreviewFragment.TAG) as PeekPreviewFragment
        assertEquals("see you", shown.playerViewModel.currentPreview.caption)
    }

    /**
     * The camera screen itself can't come up here: its fragment builds its EGL pipeline when its view
     * is made (EGL14 is absent under Robolectric). Only that the avatar's "take" opens it is checked.
     */
    @Test
    fun avatarTakePhotoStartsThePfpCamera() {
        TestBackend.signUpAndSignIn("Pam")
        PfpModule.service.launchPfpCameraPage()
        assertEquals(PfpCameraActivity::class.java.name, startedFromTheApp().component!!.className)
    }

    private fun video(): String = File(RuntimeEnvironment.getApplication().cacheDir, "pfp.mp4").also { it.writeBytes(ByteArray(16)) }.path

    /** A video picked in the gallery (AvatarPictureActivityExt.mediaSelectCallback) opens its preview. */
    @Test
    fun pickedVideoOpensThePfpAlbumPreview() {
        TestBackend.signUpAndSignIn("Ava")
        val clip = video()
        mediaSelectCallback.onResult(arrayListOf(LocalMedia().apply { realPath = clip; duration = 3000 }))
        val preview = Robolectric.buildActivity(PfpAlbumPreviewActivity::class.java, startedFromTheApp()).setup().get()
        TestBackend.idle(1)
        assertTrue(preview.shows(PfpAlbumPreviewFragment::class.java))
        // decoding the clip (MediaCodec + GL) stays out; the screen has the picked clip
        val shown = preview.supportFragmentManager.findFragmentByTag("PfpAlbumPreviewFragment") as PfpAlbumPreviewFragment
        assertEquals(clip, shown.getVideoUri().path)
    }

    /** What the camera does with a recorded clip (PfpCameraFragmentExt.takePfp): its preview. */
    @Test
    fun recordedClipOpensThePfpCapturePreview() {
        TestBackend.signUpAndSignIn("Cap")
        PfpModule.service.launchPfpCapturePreviewPage(bundleOf("arg_pfp_video_key" to video()))
        val preview = Robolectric.buildActivity(PfpCapturePreviewActivity::class.java, startedFromTheApp()).setup().get()
        TestBackend.idle(1)
        assertTrue(preview.shows(PfpCapturePreviewFragment::class.java))
    }

    /** The sign-up's photo takes a picture with the device's camera app and opens it for cutting. */
    @Test
    fun signupPhotoIsTakenWithTheCameraAndOpenedForCutting() {
        TestBackend.signUpAndSignIn("Sue")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CommonModule.service.launchSignupSelectPhotoAct(from)
        val select = Robolectric.buildActivity(SignupSelectPhotoActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        val capture = shadowOf(select).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        shadowOf(select).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val cut = shadowOf(select).nextStartedActivity!!
        assertEquals(SignupHeadChangeAct::class.java.name, cut.component!!.className)
        assertEquals(select.photoPath, cut.getStringExtra("mPicUrl"))
    }

    /** A picture picked from the chat's media button is shown to be sent. */
    @Test
    fun pictureChosenInAChatIsShownBeforeSending() {
        val bob = TestBackend.signUp("Bob")
        val activity = TestBackend.openMain("Ann")
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
        chat.requireView().findViewById<View>(R.id.viewMedia).performClick()
        TestBackend.idle(1)
        assertTrue(shadowOf(activity).nextStartedActivity != null) // the gallery (PictureSelector's)
        val picture = File(activity.cacheDir, "chosen.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = picture.path; realPath = picture.path; mimeType = "image/png"; width = 64; height = 48; size = picture.length() }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        val intent = shadowOf(activity).nextStartedActivity!!
        assertEquals(PictureClientPreviewSendActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(PictureClientPreviewSendActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        assertTrue(preview.findViewById<View>(R.id.viewSendBtnParent).isShown)
        assertTrue(preview.findViewById<View>(R.id.imageSmallPreview).isShown || preview.findViewById<View>(R.id.imagePreview).isShown)
    }
}
