/*
 * Drives group screens through the main activity under Robolectric, with the test backend set up
 * once for the class. The longest test has three accounts follow each other and opens the Chat tab
 * as one of them. From there it opens the new-group screen, checks that an empty create does
 * nothing, and taps both friends' rows. It then creates the group and reads it back from the
 * server by the id of the chat that opens. The other tests call module services directly and check
 * which fragment is resumed in the main nav host; one of them recreates the activity after the
 * contacts permission is granted and checks that the invite screen comes back working.
 */
package app.group.provider

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.share.fragment.GroupMemberInviteFragment
import com.maverick.group.fragment.GroupSettingFragment
import com.maverick.group.adapter.SearchChatUserAdapter
import com.maverick.group.adapter.SearchChatUserItem
import com.maverick.group.fragment.NewGroupChatFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** The group module opens its screens over the tabs through the main navigation graph. */
@RunWith(RobolectricTestRunner::class)
class GroupServiceProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun createGroupFromTheChatTabMakesAGroupWithTheChosenFriendsAndOpensItsChat() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        val ines = TestBackend.signUp("Ines")
        // the three follow each other, so each is the others' friend
        for ((a, b) in listOf(marta to theo, marta to ines, theo to ines)) {
            // Each pair follows in both directions, six calls in all, so every account ends up
            // following and followed by the other two.
            call(a, "POST", "follow/Follow", "followee_ids=" + b.user.uid)
            call(b, "POST", "follow/Follow", "followee_ids=" + a.user.uid)
        }
        val activity = TestScreens.openMainAs(marta)
        // the Chat tab's create-group button opens the new-group screen
        activity.findViewById<View>(R.id.viewTabChat).performClick()
        TestBackend.idle(3)
        // The tab fragment is looked up by the tag MainTab.Chat.name, so the cast fails if the
        // Chat tab was added under another tag.
        val chats = activity.supportFragmentManager.findFragmentByTag(MainTab.Chat.name) as ChatThreadListFragment
        chats.requireView().findViewById<View>(R.id.viewCreateGroup).performClick()
        TestBackend.idle(2)
        val screen = TestBackend.shownIn(activity, R.id.navHostForMain) as NewGroupChatFragment
        assertTrue(screen.isResumed)
        // it lists both friends
        fun row(friend: LobbyProto.EnumResponse) =
            screen.userAdapter.items.indexOfFirst { (it as? GroupSelectUserItem)?.user?.uid == friend.user.uid }
        // row gives the adapter position of a friend's selectable row, or -1 while that row has
        // not loaded, so idleUntil keeps idling until the friend list from the backend holds both.
        assertTrue(TestBackend.idleUntil { row(theo) >= 0 && row(ines) >= 0 })
        // the create button with nobody chosen leaves the screen as it is
        val create = screen.requireView().findViewById<View>(R.id.viewQuickCreateGroup)
        create.performClick()
        TestBackend.idle(1)
        // The same screen instance, still resumed, shows that the empty create neither navigated
        // away nor replaced the screen.
        assertTrue(TestBackend.shownIn(activity, R.id.navHostForMain) === screen && screen.isResumed)
        // tapping both friends' rows chooses them: the search box shows them
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerViewFollower)
        for (friend in listOf(theo, ines)) {
            // the row as the list lays it out on a phone-sized screen
            list.scrollToPosition(row(friend))
            // Robolectric does not lay the list out by itself: scrolling to the row, then
            // measuring and laying out at exactly 1080x1920, binds a view holder for it so it can
            // be clicked.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(row(friend))!!.itemView.performClick()
            TestBackend.idle(1)
        }
        // Only user items are compared, so other kinds of entries in the chosen list are ignored,
        // and the set makes the order irrelevant.
        val chosen = screen.requireView().findViewById<RecyclerView>(R.id.recyclerViewUsers).adapter as SearchChatUserAdapter
        assertEquals(setOf(theo.user.uid, ines.user.uid),
            chosen.items.filterIsInstance<SearchChatUserItem.UserItem>().map { it.user.uid }.toSet())
        // the create button makes the group of the three on the server and opens its chat
        create.performClick()
        // shownChat is null until a ChatRoomFragment is the resumed screen of the main host, so
        // idleUntil waits through the create call and the navigation.
        fun shownChat() = (TestBackend.shownIn(activity, R.id.navHostForMain) as? ChatRoomFragment)?.takeIf { it.isResumed }
        assertTrue(TestBackend.idleUntil { shownChat() != null })
        // The chat id ends with the group id after group_; fetching that group from the server and
        // rebuilding the id from its groupId ties the opened chat to the group just made.
        val chatId = shownChat()!!.viewModel.chatIdInfo.chatId
        val group = LobbyProto.GroupPB.parseFrom(call(marta, "GET", "group/GroupInfo",
            "group_id=" + chatId.substringAfter("group_")))
        assertEquals(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId), chatId)
        // The creator counts as a member, so three uids are expected: the creator and both chosen
        // friends.
        assertEquals(setOf(marta.user.uid, theo.user.uid, ines.user.uid), group.membersList.map { it.uid }.toSet())
    }

    @Test
    fun groupSettingsOpenInTheirOwnGraph() {
        val activity = TestBackend.openMain("Eli")
        // The group exists only as this value; the test looks at navigation, not at group data.
        GroupModule.service.launchGroupSettingFragment(Group(groupId = "g1", name = "Book club"))
        TestBackend.idle(2)
        val main = activity.findNavController(R.id.navHostForMain)
        // The current destination's parent is the group-setting graph, so the screen was entered
        // through that nested graph.
        assertEquals(R.id.nav_graph_for_group_setting, main.currentDestination!!.parent!!.id)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is GroupSettingFragment && shown.isResumed)
    }

    @Test
    fun inviteToAGroupOpensTheInviteScreen() {
        val activity = TestBackend.openMain("Max")
        CommonModule.service.launchInviteUserToGroup("g1", "test", 0, false)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is GroupMemberInviteFragment && shown.isResumed)
    }

    @Test
    fun contactsConnectedOnTheInviteScreenLeaveItWorkingWhenThePhoneTurns() {
        val max = TestBackend.signUp("Max")
        val group = LobbyProto.EnumResponse.parseFrom(call(max, "POST", "group/CreateGroup", "name=Book+club")).group
        // Signs in and builds MainActivity by hand instead of calling openMain, which keeps the
        // ActivityController so recreate can be called on it later.
        LoginUtil.handleLoginUserInfo(Response.success(max), 3)
        TestBackend.startProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestBackend.idle(2)
        // the start's own permission prompt, answered
        TestScreens.answerPermissionPrompt(main.get(), true)
        // the group chat's share button opens the invite screen
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(main.get(), R.id.navHostForMain) as ChatRoomFragment
        // Waits until the share button is shown and has a width, so the tap lands on a laid-out
        // view.
        assertTrue(TestBackend.idleUntil { chat.view?.findViewById<View>(R.id.viewShareBtn)?.let { it.isShown && it.width > 0 } == true })
        TestScreens.tap(chat.requireView().findViewById(R.id.viewShareBtn))
        TestBackend.idle(2)
        val invite = TestBackend.shownIn(main.get(), R.id.navHostForMain) as GroupMemberInviteFragment
        fun connect(screen: Fragment) = screen.view?.findViewById<View>(R.id.textConnectContact)?.takeIf { it.isShown && it.width > 0 }
        assertTrue("the connect-contacts row shows", TestBackend.idleUntil { connect(invite) != null })
        TestScreens.tap(connect(invite)!!)
        // The prompt answered here must ask for exactly the contacts permission and nothing else.
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), TestScreens.answerPermissionPrompt(main.get(), true))
        TestBackend.idle(2)
        // the phone turns: the screen is made again, and shows its list again
        main.recreate()
        // The fragment looked up before recreate is gone afterwards, so again() looks the main
        // host up afresh on each check.
        fun again() = TestBackend.shownIn(main.get(), R.id.navHostForMain)?.takeIf { it is GroupMemberInviteFragment && it.isResumed }
        assertTrue(TestBackend.idleUntil { again()?.let { connect(it) } != null })
    }
}
