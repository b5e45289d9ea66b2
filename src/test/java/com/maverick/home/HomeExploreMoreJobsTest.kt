package com.maverick.home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.mapper.ProtoMapper
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import app.feed.item.FeedTimelineItem
import com.maverick.feed.fragment.FeedFragment
import com.maverick.home.fragment.GameRoomCreatorFragment
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.fragment.HomeGameRoomCreatorFragment
import com.maverick.home.manager.MessageReadStateStore
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.soundcloud.service.SoundCloudPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Response

/**
 * The Home tab's own-room creator, the friends' profile-chat read states, the feed's delete
 * (FeedManager) and the daily call's add-to-calendar card, reached as the app reaches them, on what
 * the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
class HomeExploreMoreJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    private fun openMainAs(who: LobbyProto.EnumResponse): MainActivity {
        LoginUtil.handleLoginUserInfo(Response.success(who), 3)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
    }

    @Test
    fun homeRoomCreatorStartsARoom() {
        val activity = TestBackend.openMain("Hoy")
        shadowOf(activity.application).grantPermissions(*IRoomUIProvider.permissionsToRequest)
        val player = Intent(activity, SoundCloudPlayerService::class.java)
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
        RoomUIModule.service.launchRoomByCreator(activity, "", false)
        TestBackend.idle(2)
        val creator = TestBackend.shownIn(activity, R.id.navHostForMain) as GameRoomCreatorFragment
        val home = creator.childFragmentManager.fragments.single() as HomeGameRoomCreatorFragment
        assertTrue(home.isResumed)
        home.requireView().findViewById<View>(R.id.viewCreateRoom).performClick()
        assertTrue(TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
    }

    @Test
    fun friendsProfileChatIsReadOnceTheirProfileOpens() {
        val bob = TestBackend.signUp("Bea")
        TestBackend.signUpAndSignIn("Ari")
        val chat = LobbyProto.ChatPB.newBuilder().setMessageId("m-bea-1").build()
        HomeModule.service.recordFriendLastProfileChat(bob.user.uid, chat)
        assertFalse(MessageReadStateStore.readStates[bob.user.uid]!!.read)

        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ProfileModule.service.toProfileAct(from, UserProfileIntent(ProtoMapper.toUser(bob.user)))
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next!!.component!!.className)
        TestBackend.startProviders()
        Robolectric.buildActivity(UserProfileActivity::class.java, next).setup()
        assertTrue(TestBackend.idleUntil { MessageReadStateStore.readStates[bob.user.uid]!!.read })
    }

    @Test
    fun feedMenuDeletesMyPost() {
        val me = TestBackend.signUp("Dot")
        val feed = LobbyProto.FeedPB.parseFrom(call(me, "POST", "feed/FeedPost", "media=%7B%22image%22%3A%22https%3A%2F%2Fexample.com%2Fd.jpg%22%7D"))
        val activity = openMainAs(me)
        activity.findViewById<View>(R.id.viewTabFeed).performClick()
        TestBackend.idle(2)
        val tab = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<FeedFragment>().single()
        fun mine() = LobbyProto.FeedListPB.parseFrom(call(UserManager.getCurrentUser().apiToken, "GET", "feed/MemoryFeedList")).feedsList
        assertTrue(TestBackend.idleUntil { tab.feedAdapter.items.any { it is FeedTimelineItem && it.feed.feedId == feed.feedId } })
        // the row as the list binds it (the tab's list is not laid out here)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.viewFeedList)
        val at = tab.feedAdapter.items.indexOfFirst { it is FeedTimelineItem && it.feed.feedId == feed.feedId }
        val row = tab.feedAdapter.createViewHolder(list, tab.feedAdapter.getItemViewType(at))
        tab.feedAdapter.bindViewHolder(row, at)
        assertTrue(mine().any { it.feedId == feed.feedId })
        row.itemView.findViewById<View>(R.id.itemFeedVideoMenu).performClick()
        TestBackend.idle(1)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.itemFeedMenuDelete).performClick()
        TestBackend.idle(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textHintPositive).performClick()
        assertTrue(TestBackend.idleUntil { mine().none { it.feedId == feed.feedId } })
    }

    @Test
    fun addToCalendarWithThePermissionBlockedOffersTheAppsSettings() {
        val activity = TestBackend.openMain("Cal")
        // the Home tab asks for the camera on opening; the user allows it
        assertTrue(Manifest.permission.CAMERA in TestScreens.answerPermissionPrompt(activity, grant = true))
        val home = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<HomeFragment>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerViewHome)
        // the daily call heads the list (laid out here as the screen would be)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.viewHomeAddToCal)
        assertTrue(card.visibility == View.VISIBLE)
        card.findViewById<View>(R.id.viewAddToCal).performClick()
        // the calendar permission is blocked: the system refuses at once, without showing a prompt
        assertTrue(Manifest.permission.WRITE_CALENDAR in TestScreens.answerPermissionPrompt(activity, grant = false))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.add_to_calendar_permission_needed_subtitle), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(activity.getString(R.string.common_go_to_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.data.toString())
        assertFalse(dialog.isShowing)
    }
}
