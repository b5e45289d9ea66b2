/*
 * Opens the peek, camera, profile-picture and chat-picture screens in Robolectric the way the
 * app's module services and buttons open them, then follows each started intent into the next
 * activity and checks what that activity shows. A test signs a user in, calls a service or taps a
 * view, reads the launched intent through startedFromTheApp or shadowOf(...).nextStartedActivity,
 * builds that activity with Robolectric and idles through TestBackend. Before every test,
 * routerOnThisApplication runs and EGL14's none handles are filled in, so the GL camera views can
 * start. Shared helpers build a PeekPreviewBean, tap inside the first row of a preview list, and
 * open the peek preview, the send-to preview or the peek camera from a chat.
 */
package com.maverick.peek_ui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.login.SignupHeadChangeAct
import com.maverick.common.login.SignupSelectPhotoActivity
import com.maverick.common.picture.PictureClientPreviewSendActivity
import com.maverick.common.utils.report.fragment.ReportBehaviorDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestScreens.shows
import com.maverick.lobby.TestScreens.startedFromTheApp
import com.maverick.peek_ui.activity.PeekCameraActivity
import com.maverick.peek_ui.activity.PeekPreviewActivity
import com.maverick.peek_ui.activity.PeekPreviewCaptionActivity
import com.maverick.peek_ui.activity.PeekReplyActivity
import com.maverick.peek_ui.activity.PeekSendToPreviewActivity
import com.maverick.peek_ui.fragment.PeekCameraFragment
import com.maverick.peek_ui.fragment.PeekOptionDialogFragment
import com.maverick.peek_ui.fragment.PeekPreviewFragment
import com.maverick.pfp.activity.PfpAlbumPreviewActivity
import com.maverick.pfp.activity.PfpCameraActivity
import com.maverick.pfp.activity.PfpCapturePreviewActivity
import com.maverick.pfp.fragment.PfpAlbumPreviewFragment
import com.maverick.pfp.fragment.PfpCameraFragment
import com.maverick.pfp.fragment.PfpCapturePreviewFragment
import com.maverick.profile.activity.AvatarPictureActivity
import com.maverick.profile.extentions.mediaSelectCallback
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

    /**
     * Runs before every test, ahead of each screen being launched.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /**
     * The "none" handles that EGL14's native class init sets on a device (id 0); Robolectric's EGL14
     * (ShadowEGL14) answers the EGL calls but skips that init, leaving them null.
     */
    @Before
    fun eglNoneHandles() {
        // Each pair names a static EGL14 field and the handle class whose instance it should hold.
        for ((field, type) in listOf("EGL_NO_DISPLAY" to EGLDisplay::class.java, "EGL_NO_CONTEXT" to EGLContext::class.java, "EGL_NO_SURFACE" to EGLSurface::class.java)) {
            // Each handle class's constructor takes a primitive long and is not public, so it is
            // made accessible before the new instance is built.
            val none = type.getDeclaredConstructor(java.lang.Long.TYPE).apply { isAccessible = true }.newInstance(0L)
            // A null receiver in Field.set writes the static field on EGL14 itself.
            EGL14::class.java.getField(field).set(null, none)
        }
    }

    /**
     * Builds one peek with fixed rear and front file names and the caption "hi"; the same source
     * is used for the bean and for the launch.
     */
    private fun peek(source: FromSourceEnum) = PeekPreviewBean(source, "rear.jpg", "rear.mp4", "front.jpg", "front.mp4", caption = "hi")

    /** Taps [id] in the shown peek of the preview fragment of [activity]. */
    private fun tapInPeek(activity: FragmentActivity, id: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerRollCallPreview)
        // Measuring with 0 specs (UNSPECIFIED) and laying out at 1080 by 1920 gives the list a
        // size; without that no row is bound and the !! below throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        TestBackend.idle(1)
        // Always taps inside row 0, the only peek the helpers put in the list.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
        TestBackend.idle(1)
    }

    /** A peek opened from a chat, as PeekUIModule.launchPeekPreview does. */
    private fun openPeekPreview(name: String): PeekPreviewActivity {
        TestBackend.signUpAndSignIn(name)
        // The service only starts the activity, so the helper builds PeekPreviewActivity itself
        // from the intent it started, then idles twice so the list fills.
        PeekUIModule.service.launchPeekPreview(FromSourceEnum.FROM_SOURCE_PEEK, arrayListOf(peek(FromSourceEnum.FROM_SOURCE_PEEK)))
        return Robolectric.buildActivity(PeekPreviewActivity::class.java, startedFromTheApp()).setup().get().also { TestBackend.idle(2) }
    }

    /** What the camera does with a recorded peek to be sent (PeekCameraFragmentExt): its send-to preview. */
    private fun openSendToPreview(name: String): PeekSendToPreviewActivity {
        TestBackend.signUpAndSignIn(name)
        val source = FromSourceEnum.FROM_SOURCE_PEEK_SEED_TO
        PeekUIModule.service.launchPeekSendToPreview(source, SendToDataEntity(caption = "hello"), arrayListOf(peek(source)))
        val intent = startedFromTheApp()
        // Checks that the service started the send-to preview before that activity is built from
        // the intent.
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
        // The reply screen receives the one peek that was open.
        assertEquals(1, reply.previewList!!.size)
        val text = reply.findViewById<EditText>(R.id.viewRollCallReplySend)
        assertTrue(text.isShown)
        text.setText("nice")
        // Sending from the keyboard with text in the field finishes the reply screen.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(reply.isFinishing)
    }

    @Test
    fun menuInAPeekShowsItsOptions() {
        val preview = openPeekPreview("Opal")
        tapInPeek(preview, R.id.itemRollCallPreviewMenu)
        // The option dialog is a child of the preview fragment, found by its TAG in that
        // fragment's childFragmentManager.
        val options = preview.supportFragmentManager.findFragmentByTag(PeekPreviewFragment.TAG)!!
            .childFragmentManager.findFragmentByTag(PeekOptionDialogFragment.TAG) as PeekOptionDialogFragment
        assertTrue(options.isResumed && options.dialog!!.isShowing)
        // another user's peek can be reported: what it did is asked at once (ReportWhereDialogFragment skips "where" for a peek)
        options.requireView().findViewById<View>(R.id.viewReport).performClick()
        TestBackend.idle(1)
        // Opal views a peek that is not hers, so tapping report goes straight to the behaviour
        // dialog.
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
        // The send-to preview starts the caption screen when its comment view is tapped.
        tapInPeek(preview, R.id.itemRollCallPreviewComment)
        val intent = startedFromTheApp()
        assertEquals(PeekPreviewCaptionActivity::class.java.name, intent.component!!.className)
        val caption = Robolectric.buildActivity(PeekPreviewCaptionActivity::class.java, intent).setup().get()
        val text = caption.findViewById<EditText>(R.id.editRollCallSendTo)
        // The caption screen opens with the caption given in SendToDataEntity.
        assertEquals("hello", text.text.toString())
        text.setText("see you")
        text.onEditorAction(EditorInfo.IME_ACTION_DONE)
        TestBackend.idle(1)
        // The done action finishes the caption screen after one idle pass.
        assertTrue(caption.isFinishing)
        val shown = preview.supportFragmentManager.findFragmentByTag(PeekPreviewFragment.TAG) as PeekPreviewFragment
        // The new caption reaches the preview activity that is still open, through its fragment's
        // player view model.
        assertEquals("see you", shown.playerViewModel.currentPreview.caption)
    }

    /**
     * My avatar's "change moving picture", then "take photo" in its sheet, opens the camera, which asks
     * for the camera; allowed, the camera screen shows its preview and shutter. (Nothing in the built
     * app starts a capture: no view posts the screen's takePfpEvent.)
     */
    @Test
    fun takingAMovingPictureFromMyAvatarOpensTheCamera() {
        TestBackend.signUpAndSignIn("Pam")
        val me = UserManager.getCurrentUser()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // start launches from the plain activity, and its next started intent is then used to
        // build AvatarPictureActivity.
        AvatarPictureActivity.start(from, View(from), me.profilePhoto, me.uid)
        val avatar = Robolectric.buildActivity(AvatarPictureActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        avatar.viewAvatarButtons!!.findViewById<View>(R.id.viewChangeMovingPfp).performClick()
        // The sheet is the latest dialog shown, and the cast fails if it is not a
        // BottomSheetDialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.viewTakePhoto)!!.performClick()
        val intent = startedFromTheApp()
        assertEquals(PfpCameraActivity::class.java.name, intent.component!!.className)
        val camera = Robolectric.buildActivity(PfpCameraActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        // answerPermissionPrompt gives back the permissions the screen asked for, which must
        // include CAMERA; here the request is granted.
        assertTrue(TestScreens.answerPermissionPrompt(camera, grant = true).contains(Manifest.permission.CAMERA))
        assertTrue(camera.shows(PfpCameraFragment::class.java))
        val shown = camera.supportFragmentManager.findFragmentByTag("PfpCameraFragment") as PfpCameraFragment
        assertTrue("preview", shown.viewGLCamera.isShown)
        assertTrue("shutter", shown.binding.shutterView.isShown)
        // With the camera allowed, the no-permission hint stays hidden.
        assertFalse("no permission hint", shown.commonHintDialog.isShowing)
        assertFalse(camera.isFinishing)
    }

    /**
     * Writes 16 zero bytes to pfp.mp4 in the cache directory and gives its path; every call
     * overwrites the same file.
     */
    private fun video(): String = File(RuntimeEnvironment.getApplication().cacheDir, "pfp.mp4").also { it.writeBytes(ByteArray(16)) }.path

    /** A video picked in the gallery (AvatarPictureActivityExt.mediaSelectCallback) opens its preview. */
    @Test
    fun pickedVideoOpensThePfpAlbumPreview() {
        TestBackend.signUpAndSignIn("Ava")
        val clip = video()
        // Calls the gallery result callback directly with one picked clip of 3000 duration, as the
        // picker would.
        mediaSelectCallback.onResult(arrayListOf(LocalMedia().apply { realPath = clip; duration = 3000 }))
        val preview = Robolectric.buildActivity(PfpAlbumPreviewActivity::class.java, startedFromTheApp()).setup().get()
        TestBackend.idle(1)
        assertTrue(preview.shows(PfpAlbumPreviewFragment::class.java))
        // decoding the clip (MediaCodec + GL) stays out; the screen has the picked clip
        val shown = preview.supportFragmentManager.findFragmentByTag("PfpAlbumPreviewFragment") as PfpAlbumPreviewFragment
        // The preview fragment holds a URI whose path is the picked file's path.
        assertEquals(clip, shown.getVideoUri().path)
    }

    /** What the camera does with a recorded clip (PfpCameraFragmentExt.takePfp): its preview. */
    @Test
    fun recordedClipOpensThePfpCapturePreview() {
        TestBackend.signUpAndSignIn("Cap")
        // The clip path is passed under the arg_pfp_video_key key, the bundle the launch service
        // takes.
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
        // Granting these permissions up front lets the select screen go straight to the device
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CommonModule.service.launchSignupSelectPhotoAct(from)
        val select = Robolectric.buildActivity(SignupSelectPhotoActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        // The select screen asks the camera app for a result with ACTION_IMAGE_CAPTURE.
        val capture = shadowOf(select).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The result comes back OK with no data, so the photo's path has to come from the select
        // screen's own photoPath.
        shadowOf(select).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val cut = shadowOf(select).nextStartedActivity!!
        assertEquals(SignupHeadChangeAct::class.java.name, cut.component!!.className)
        // The cutting screen gets that same path in its mPicUrl extra.
        assertEquals(select.photoPath, cut.getStringExtra("mPicUrl"))
    }

    /** A picture picked from the chat's media button is shown to be sent. */
    @Test
    fun pictureChosenInAChatIsShownBeforeSending() {
        val bob = TestBackend.signUp("Bob")
        val activity = TestBackend.openMain("Ann")
        // The chat id is built for a private chat with Bob's uid, which opens the one-to-one chat
        // in the main nav host.
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
        chat.requireView().findViewById<View>(R.id.viewMedia).performClick()
        TestBackend.idle(1)
        assertTrue(shadowOf(activity).nextStartedActivity != null) // the gallery (PictureSelector's)
        val picture = File(activity.cacheDir, "chosen.png")
        // Writes a real 64 by 48 PNG, so the file matches the size and type given in LocalMedia
        // below.
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = picture.path; realPath = picture.path; mimeType = "image/png"; width = 64; height = 48; size = picture.length() }
        // Answers the gallery through the selector config's result listener, as if the user had
        // picked the picture.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        val intent = shadowOf(activity).nextStartedActivity!!
        assertEquals(PictureClientPreviewSendActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(PictureClientPreviewSendActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        assertTrue(preview.findViewById<View>(R.id.viewSendBtnParent).isShown)
        // Either preview image view counts, since the shown one may be the small preview or the
        // full one.
        assertTrue(preview.findViewById<View>(R.id.imageSmallPreview).isShown || preview.findViewById<View>(R.id.imagePreview).isShown)
    }

    /** The snap button of [name]'s chat with her friend Bob opens the peek camera, which asks for the camera: answered [grant]. */
    private fun openPeekCameraFromAChat(name: String, grant: Boolean): Pair<PeekCameraActivity, String> {
        val bob = TestBackend.signUp("Bob")
        // whoever an earlier test signed in signs out first, as on the device (it drops their user store)
        if (LoginUtil.hasApiToken()) LoginUtil.logout().also { TestBackend.idle(1) }
        val activity = TestBackend.openMain(name)
        // friends: the chat offers snaps (and media) only to people she follows
        TestBackend.call(UserManager.getCurrentUser().accessToken, "POST", "follow/Follow", "followee_ids=" + bob.user.uid)
        TestBackend.call(bob, "POST", "follow/Follow", "followee_ids=" + UserManager.getCurrentUser().uid)
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob.user.uid)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
        val snap = chat.requireView().findViewById<View>(R.id.viewChatBottomSnap)
        // shown once the chat has Bob's user from the server
        assertTrue("snap button", TestBackend.idleUntil { snap.isShown })
        snap.performClick()
        val intent = startedFromTheApp()
        assertEquals(PeekCameraActivity::class.java.name, intent.component!!.className)
        val camera = Robolectric.buildActivity(PeekCameraActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        // The prompt is answered with grant and must ask for CAMERA. One more idle lets the
        // fragment react to the answer.
        assertTrue(TestScreens.answerPermissionPrompt(camera, grant).contains(Manifest.permission.CAMERA))
        TestBackend.idle(1)
        // Returns the camera activity together with Bob's uid, so callers can check who the peek
        // is addressed to.
        return camera to bob.user.uid
    }

    /** Allowed, the peek camera shows its preview, shutter and take button, addressed to the chat's user. */
    @Test
    fun snapInAChatOpensThePeekCamera() {
        val (camera, bob) = openPeekCameraFromAChat("Kim", grant = true)
        assertTrue(camera.shows(PeekCameraFragment::class.java))
        assertTrue(PeekUIModule.service.isCameraPagePresent())
        val shown = camera.supportFragmentManager.findFragmentByTag("PeekCameraFragment") as PeekCameraFragment
        // The camera's entity holds exactly one user group, and that group is addressed to Bob.
        assertEquals(bob, shown.entity!!.userGroupList!!.single().user!!.uid)
        assertTrue("preview", shown.viewGLCamera.isShown)
        assertTrue("shutter", shown.binding.shutterView.isShown)
        // With the camera allowed, the preview, shutter and take button all show.
        assertTrue("take", shown.binding.cardTakePeek.isShown)
        assertFalse("no permission hint", shown.commonHintDialog.isShowing)
        assertFalse(camera.isFinishing)
    }

    /** Refused, the peek camera says it needs the camera; its cancel closes the camera. */
    @Test
    fun peekCameraRefusedTheCameraClosesOnCancel() {
        val (camera, _) = openPeekCameraFromAChat("Lou", grant = false)
        val shown = camera.supportFragmentManager.findFragmentByTag("PeekCameraFragment") as PeekCameraFragment
        val hint = shown.commonHintDialog
        assertTrue(hint.isShowing)
        // The hint shows the app's send_peek_no_permission_toast string as its text.
        assertEquals(camera.getString(R.string.send_peek_no_permission_toast), hint.findViewById<TextView>(R.id.textHintContent).text.toString())
        hint.findViewById<TextView>(R.id.textHintNegative).performClick()
        // The hint's negative button finishes the camera activity.
        assertTrue(camera.isFinishing)
    }
}
