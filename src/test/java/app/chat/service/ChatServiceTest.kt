package app.chat.service

import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType
import app.chat.format.ChatUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.fragment.DmDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat module opens a chat with another user over the tabs, and a DM over everything. */
@RunWith(RobolectricTestRunner::class)
class ChatServiceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun chatRoomWithAUserOpensOverTheTabs() {
        val bob = TestBackend.signUp("Bob").user.uid
        val activity = TestBackend.openMain("Ann")
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob)))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is ChatRoomFragment && shown.isResumed)
    }

    @Test
    fun dmOpensInTheOverlay() {
        val bob = TestBackend.signUp("Bob").user.uid
        val activity = TestBackend.openMain("Cid")
        ChatModule.service.launchDm(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, bob)))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForOverlay)
        assertTrue(shown is DmDialogFragment && shown.isResumed)
    }
}
