package app.group.provider

import androidx.navigation.findNavController
import com.maverick.base.database.entity.Group
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.GroupModule
import com.maverick.common.share.fragment.GroupMemberInviteFragment
import com.maverick.group.fragment.GroupSettingFragment
import com.maverick.group.fragment.NewGroupChatFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    fun createGroupOpensTheNewGroupChatScreen() {
        val activity = TestBackend.openMain("Dee")
        GroupModule.service.launchCreateGroup("test")
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is NewGroupChatFragment && shown.isResumed)
    }

    @Test
    fun groupSettingsOpenInTheirOwnGraph() {
        val activity = TestBackend.openMain("Eli")
        GroupModule.service.launchGroupSettingFragment(Group(groupId = "g1", name = "Book club"))
        TestBackend.idle(2)
        val main = activity.findNavController(R.id.navHostForMain)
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
}
