package invite

import com.maverick.base.database.entity.UserInteraction
import com.maverick.base.database.repository.UserInterationRepository
import com.maverick.base.entity.InteractionUserData
import com.maverick.base.proto.LobbyProto
import com.maverick.common.utils.manager.invite.InviteManager

/*
 * Data behind the invite lists, reached through the class name. The interaction history and the
 * invite rules are InviteManager's (so both names see the same data); the lists below hold what
 * the open invite screens have collected.
 */
object InviteCache {

    /** Last interaction time with each user, by uid. */
    @JvmStatic
    val userInteractions: MutableMap<String, UserInteraction>
        get() = InviteManager.userInteractionMap

    /** Local store of the interaction history (null while signed out). */
    @JvmStatic
    val repository: UserInterationRepository?
        get() = InviteManager.getRepository()

    /** Whether [user] may be invited: a host may invite more people than a guest (see InviteManager.canInvite). */
    @JvmStatic
    fun isValid(isHost: Boolean, user: LobbyProto.UserPB): Boolean = InviteManager.canInvite(isHost, user)

    /** Most recent interaction first. */
    @JvmStatic
    val comparator: Comparator<InteractionUserData> =
        Comparator { lhs, rhs -> rhs.interactionTime.compareTo(lhs.interactionTime) }

    /** Most recently online first. */
    @JvmStatic
    val offlineComparator: Comparator<InteractionUserData> =
        Comparator { lhs, rhs -> rhs.offlineTime.compareTo(lhs.offlineTime) }

    /** Users listed by the open sign-up room invite screen (interaction users, then pending ones). */
    @JvmStatic
    val users = ArrayList<LobbyProto.UserPB>()

    /** Phone contacts without a relationship, as last fetched for the activity list. */
    @JvmStatic
    val cachedContacts = ArrayList<LobbyProto.UserPB>()

    /** The invite selections of the open invite dialog. */
    @JvmStatic
    val items = ArrayList<Any>()

    /** Forgets the listed users. */
    @JvmStatic
    fun clear() = users.clear()

    /** Before a room invite dialog opens: forgets the cached contact users and the last chat target. */
    @JvmStatic
    fun resetRoomInviteSentData() {
        InviteManager.userPbCache.clear()
        InviteManager.lastChatUserId = ""
    }
}
