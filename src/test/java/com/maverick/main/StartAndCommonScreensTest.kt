/*
 * Reaches the main module's screens and services, the push receiver and the common module's pages
 * and pop-ups through the calls, events and pushes the app uses, then checks the result. Under
 * Robolectric, launches are only recorded, so each test takes the recorded intent through
 * startedFrom or started and builds that screen or service itself to inspect it. Events on RxBus
 * drive the main screen, Gallery answers the photo picker's content query, and the two invite
 * tests wait in real time for the main screen's half-second invite window. Every test signs up its
 * own users, and nothing is cleared between tests here.
 */
package com.maverick.main

import android.app.AlertDialog
import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.RemoteMessage
import com.maverick.base.entity.CommunityCultureFrom
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.RefreshNoticeEvent
import com.maverick.base.event.ShowUpdateViewEvent
import com.maverick.base.modules.DebuggerModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.debugger.IDebuggerProvider
import com.maverick.base.modules.isDebugEnabledForType
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.fpush.AppFirebaseMessagingService
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestScreens.shows
import com.maverick.main.activity.MainActivity
import com.maverick.main.rule.CommunityCultureActivity
import com.maverick.main.rule.CommunityCultureFragment
import com.maverick.main.rule.RulesActivity
import com.maverick.main.rule.RulesFragment
import com.maverick.main.service.RoomForegroundService
import com.maverick.profile.activity.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import push.state.DeepLinkCache
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.GlobalShowPopEvent
import app.event.ShowPopInviteRoomSpeakEvent
import com.maverick.base.entity.chat.SimpleChat
import com.maverick.base.event.LoadingActivityEvent
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.common.PreviewExtraData
import com.maverick.base.modules.main.MainTab
import com.maverick.base.proto.LobbyProto
import com.maverick.common.feed.PreviewLoadingActivity
import com.maverick.common.picture.PictureClientPreviewActivity
import com.maverick.common.profile.activity.HeadChangeAct
import com.maverick.common.profile.activity.SelectPhotoActivity
import com.maverick.common.utils.popwin.PopInviteToRoomActivity
import com.maverick.common.utils.popwin.PopInviteToRoomSpeakActivity
import com.maverick.common.utils.push.fragment.TurnOnNotificationFragment
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.profile.activity.AvatarPictureActivity
import java.io.File
import com.maverick.base.modules.ProfileModule
import com.maverick.profile.fragment.UserProfileFragment
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor

/**
 * The main module's own screens and services (rules, community culture, the room's foreground
 * service, deep links, upgrade and debug), the push receiver, and the common module's pages and
 * pop-ups, each reached the way the app reaches it.
 */
@RunWith(RobolectricTestRunner::class)
class StartAndCommonScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * Read on each use, so it is the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Looks at the activity's recorded launches first, then the application's, since a screen may
     * be started from either context; the !! fails the test if neither started anything.
     */
    private fun startedFrom(activity: android.app.Activity): Intent =
        (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity)!!

    /** The next screen of the given kind started from [activity] (the main screen also asks for permissions). */
    private fun started(activity: android.app.Activity, type: Class<out android.app.Activity>): Intent =
        generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
            .first { it.component?.className == type.name }

    @Test
    fun newsLinkOpensTheRulesScreen() {
        TestBackend.signUpAndSignIn("Lena")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MainModule.service.launchRulesAct(from, 2)
        val intent = startedFrom(from)
        assertEquals(RulesActivity::class.java.name, intent.component!!.className)
        val rules = Robolectric.buildActivity(RulesActivity::class.java, intent).setup().get()
        // Idling lets the fragment be added before it is looked for.
        TestBackend.idle(2)
        assertTrue(rules.shows(RulesFragment::class.java))
    }

    @Test
    fun unsignedUserIsSentToTheCommunityCulture() {
        TestBackend.signUpAndSignIn("Milo")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // For Milo, just signed up, the call returns true and starts the culture screen with the
        // given origin.
        assertTrue(MainModule.service.isToCommunityCulture(from, CommunityCultureFrom(CommunityCultureFrom.FROM_TRENDING), null))
        val intent = startedFrom(from)
        assertEquals(CommunityCultureActivity::class.java.name, intent.component!!.className)
        val culture = Robolectric.buildActivity(CommunityCultureActivity::class.java, intent).setup().get()
        TestBackend.idle(2)
        assertTrue(culture.shows(CommunityCultureFragment::class.java))
        // comeFrom carries the origin passed in, FROM_TRENDING, to the opened screen.
        assertEquals(CommunityCultureFrom.FROM_TRENDING, culture.comeFrom!!.from)
    }

    @Test
    fun roomForegroundServiceGoesForegroundWhileInARoom() {
        val activity = TestBackend.openMain("Nora")
        // Nora enters a room first, since the service is checked while a room is open.
        TestScreens.tapStartMyRoom(activity)
        TestBackend.idle(3)

        MainModule.service.startForegroundService(app)
        // Drains the application's started services until the foreground service turns up; if it
        // never does, the sequence ends at null and first throws, failing the test.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == RoomForegroundService::class.java.name }
        // startCommand runs the service's start path, and its shadow keeps the notification the
        // service goes foreground with.
        val service = Robolectric.buildService(RoomForegroundService::class.java, intent).create().startCommand(0, 1).get()
        val shown: Notification = shadowOf(service).lastForegroundNotification!!
        assertEquals(app.getString(R.string.voip_background_title), shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun profileDeepLinkHandedToTheMainScreenOpensTheProfile() {
        TestBackend.signUpAndSignIn("Olga")
        // Olga's uid is kept before Pete signs in, so the link points at someone other than the
        // current user.
        val olga = UserManager.getCurrentUser().uid
        TestBackend.signUpAndSignIn("Pete")
        // Set before MainActivity is built, so the screen finds the link when it starts.
        DeepLinkCache.uri = Uri.parse("deeplobby://profile?uid=$olga")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestBackend.idle(3)
        // started skips the permission requests the main screen also launches and returns the
        // profile launch.
        val intent = started(main, UserProfileActivity::class.java)
        assertEquals(olga, intent.getParcelableExtra<UserProfileIntent>(IProfileProvider.ARG_USER_PROFILE_INTENT)!!.user.uid)
    }

    @Test
    fun updateNoticeShowsTheUpgradeDialogThatOpensTheStore() {
        TestBackend.openMain("Quinn")
        RxBus.getInstance().post(ShowUpdateViewEvent("Version 9 is out"))
        TestBackend.idle(1)
        // The cast fails the test if the latest dialog is of another kind.
        val dialog = ShadowDialog.getLatestDialog() as CommonHintDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.textHintPositive).performClick()
        val store = shadowOf(app).nextStartedActivity!!
        // The positive button opens the store listing for this app's package, started from the
        // application context.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun debugPageSwitchTurnsOnAgoraLogs() {
        TestBackend.openMain("Rita")
        DebuggerModule.service.openDebugPage()
        TestBackend.idle(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Items are clicked by the enum's ordinal, so this relies on the dialog listing the debug
        // types in enum order.
        shadowOf(dialog).clickOnItem(IDebuggerProvider.DebugType.EnableAgoraLogs.ordinal)
        assertTrue(isDebugEnabledForType(IDebuggerProvider.DebugType.EnableAgoraLogs))
    }

    @Test
    fun noticePushIsPassedOnAsARefreshEvent() {
        TestBackend.signUpAndSignIn("Sam")
        val received = mutableListOf<RefreshNoticeEvent>()
        val subscription = RxBus.getInstance().toObservable(RefreshNoticeEvent::class.java).subscribe { received += it }
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("lobby@fcm").addData("type", "3").build())
        // Disposed before any idling, so the assertion holds only if the event reaches the
        // subscriber during onMessageReceived itself.
        subscription.dispose()
        // The push's type value, 3, is expected back as the event's value.
        assertEquals(listOf(RefreshNoticeEvent(3)), received)
    }

    private val photoPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The system gallery: answers a picked picture's file path, as MediaStore does. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        // Ignores the uri and selection and answers one row whose DATA column holds picked, the
        // way MediaStore answers a file-path query.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(picked)) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        // Robolectric constructs the provider itself, so the test passes the file path through
        // this shared field, which is set before the query runs.
        companion object { var picked = "" }
    }

    @Test
    fun profilePhotoPickedFromTheAvatarPageOpensTheCropScreen() {
        TestBackend.signUpAndSignIn("Tess")
        TestBackend.startProviders()
        shadowOf(app).grantPermissions(*photoPermissions)
        val me = UserManager.getCurrentUser()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AvatarPictureActivity.start(from, View(from), me.profilePhoto, me.uid)
        val avatar = Robolectric.buildActivity(AvatarPictureActivity::class.java, startedFrom(from)).setup().get()
        TestBackend.idle(1)
        // viewAvatarButtons is nullable; the !! fails the test if the page built no buttons.
        avatar.viewAvatarButtons!!.findViewById<View>(R.id.viewChangeProfilePic).performClick()
        val pick = startedFrom(avatar)
        assertEquals(SelectPhotoActivity::class.java.name, pick.component!!.className)
        val select = Robolectric.buildActivity(SelectPhotoActivity::class.java, pick).setup().get()
        TestBackend.idle(1)
        select.findViewById<View>(R.id.textChooseFromAlbum).performClick()
        // Started for a result, so the reply can be delivered with receiveResult below.
        val gallery = shadowOf(select).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        // A real 16×16 PNG is written to the cache directory, so the path Gallery returns points
        // at a file that decodes.
        Gallery.picked = File(app.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // Delivers RESULT_OK with the picked picture's uri to the select screen as the answer to
        // its gallery request.
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        TestBackend.idle(1)
        // The select screen goes on to start the crop screen, again for a result.
        val crop = shadowOf(select).nextStartedActivityForResult!!.intent
        assertEquals(HeadChangeAct::class.java.name, crop.component!!.className)
        val head = Robolectric.buildActivity(HeadChangeAct::class.java, crop).setup().get()
        val picture = head.findViewById<ImageView>(R.id.srcPic)
        // The picture shows only after work that main-looper idling alone doesn't finish, so
        // idling alternates with real 100 ms sleeps, at most 50 times, about 5 s in all.
        for (i in 0 until 50) {
            TestBackend.idle(1)
            if (picture.drawable != null) break
            Thread.sleep(100)
        }
        assertTrue(picture.drawable != null)
    }

    @Test
    fun loadingEventShowsThePreviewLoadingScreenUntilItEnds() {
        val main = TestBackend.openMain("Vic")
        // true makes the main screen open the loading screen; the false event posted below makes
        // that screen finish.
        RxBus.getInstance().post(LoadingActivityEvent(true))
        TestBackend.idle(1)
        val loading = Robolectric.buildActivity(PreviewLoadingActivity::class.java, started(main, PreviewLoadingActivity::class.java)).setup().get()
        RxBus.getInstance().post(LoadingActivityEvent(false))
        TestBackend.idle(1)
        assertTrue(loading.isFinishing)
    }

    /**
     * A room invite message as the app receives it: a chat from user u-<name> with that nickname,
     * for the given room, stamped now.
     */
    private fun invite(from: String, roomId: String): LobbyProto.MQTTResponse = LobbyProto.MQTTResponse.newBuilder()
        .setTimestamp(System.currentTimeMillis())
        .setChat(LobbyProto.ChatPB.newBuilder()
            .setFromUser(LobbyProto.UserPB.newBuilder().setUid("u-$from").setNickname(from))
            .setRoom(LobbyProto.RoomPB.newBuilder().setRoomId(roomId)))
        .build()

    @Test
    fun roomInviteShowsTheInvitePopupWithTheInviter() {
        val main = TestBackend.openMain("Wes")
        RxBus.getInstance().post(GlobalShowPopEvent(invite("Xena", "r-1")))
        Thread.sleep(800) // the main screen takes the last invite of each half second (real time)
        TestBackend.idle(1)
        // resumed, not laid out: under Robolectric the popup's 15 s countdown ends on its first frame
        val pop = Robolectric.buildActivity(PopInviteToRoomActivity::class.java, started(main, PopInviteToRoomActivity::class.java))
            .create().start().resume().get()
        // Still open after resume, so the popup did not dismiss itself at once.
        assertTrue(!pop.isFinishing)
        assertEquals("Xena", pop.findViewById<TextView>(R.id.userNameTv).text.toString())
    }

    @Test
    fun speakInviteShowsTheSpeakPopupForItsRoom() {
        val main = TestBackend.openMain("Yul")
        RxBus.getInstance().post(ShowPopInviteRoomSpeakEvent(invite("Zed", "r-2")))
        Thread.sleep(800)
        TestBackend.idle(1)
        val pop = Robolectric.buildActivity(PopInviteToRoomSpeakActivity::class.java, started(main, PopInviteToRoomSpeakActivity::class.java)).setup().get()
        assertTrue(!pop.isFinishing)
        // The speak popup takes its room id from the invite's room, r-2.
        assertEquals("r-2", pop.roomId)
    }

    @Test
    fun pokeWithNotificationsOffAsksToTurnThemOn() {
        val main = TestBackend.openMain("Abe")
        // Notifications are switched off through the NotificationManager shadow before the poke
        // check.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        PokeViewModel(app).turnOnNotificationIfDisabled(main)
        TestBackend.idle(1)
        // single fails the test if the prompt is missing or was added twice.
        val prompt = main.supportFragmentManager.fragments.filterIsInstance<TurnOnNotificationFragment>().single()
        assertTrue(prompt.dialog!!.isShowing)
    }

    @Test
    fun reportFromAnotherUsersProfileOpensTheReportDialog() {
        TestBackend.signUpAndSignIn("Bea")
        val bea = UserManager.getCurrentUser()
        TestBackend.signUpAndSignIn("Cal")
        TestBackend.startProviders()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Cal, signed in last, opens Bea's profile, so the page belongs to another user.
        ProfileModule.service.toProfileAct(from, UserProfileIntent(bea))
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, started(from, UserProfileActivity::class.java)).setup().get()
        TestBackend.idle(2)
        // The profile page is a child of the activity's first fragment, not a fragment of the
        // activity itself.
        val page = profile.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<UserProfileFragment>().single()
        page.requireView().findViewById<View>(R.id.imageProfileMore).performClick()
        TestBackend.idle(1)
        // The latest dialog is the sheet the More button opened.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.viewReportRoot).performClick()
        TestBackend.idle(1)
        // The report dialog is added to the page's parent fragment manager, and its data carries
        // the uid of the user whose profile is shown.
        val report = page.parentFragmentManager.fragments.filterIsInstance<ReportWhereDialogFragment>().single()
        assertTrue(report.dialog!!.isShowing)
        assertEquals(bea.uid, report.reportData.userId)
    }
}
