package chataction

import com.maverick.base.database.entity.FutureAction
import com.maverick.base.database.repository.FutureActionRepository
import com.maverick.chatthread.manager.ChatThreadHttpActionManager as ChatThreadActions

/*
 * The queued chat-thread requests (pin, delete, mark read, ... that are retried until the server
 * accepts them), reached through the class name. Forwards to the chat thread module's
 * ChatThreadHttpActionManager, which owns the queue.
 */
object ChatThreadHttpActionManager {

    /** The store of queued actions (null while signed out). */
    @JvmStatic
    fun futureActionRepository(): FutureActionRepository? = ChatThreadActions.getFutureActionRepository()

    /** Runs the queued actions in list order (see handleChatFutureActions). */
    @JvmStatic
    suspend fun saveFutureActions(actions: List<FutureAction>) = ChatThreadActions.handleChatFutureActions(actions)
}
