/*
 * Manages deferred chat actions. futureActions observes the stored rows whose ids are the chat
 * action names. triggerFutureActionGroup deletes that same set of rows when the Chat group fires.
 * Other group types do nothing, and runCatching swallows any exception from the deletion.
 */
package com.maverick.base.database.repository

import androidx.lifecycle.LiveData
import com.maverick.base.database.base.BaseRepository
import com.maverick.base.database.dao.FutureActionDao
import com.maverick.base.database.entity.FutureAction
import com.maverick.base.database.entity.FutureActionGroupType
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.util.LogUtil

class FutureActionRepository(
    dao: FutureActionDao
) : BaseRepository<FutureAction, FutureActionDao>(dao) {
    var futureActions: LiveData<List<FutureAction>> = dao.observeByIds(chatActionNames)

    companion object {
        // Holds enum names, not ordinals, so renaming a FutureActionType case changes which rows
        // match.
        val chatActionNames = setOf(
            FutureActionType.PinChat.name,
            FutureActionType.CleanPin.name,
            FutureActionType.DeleteChat.name,
            FutureActionType.DeleteGroupChat.name,
            FutureActionType.LeaveGroupChat.name
        )
    }

    /**
     * This method calls the DAO without switching dispatcher. Because the array becomes a set,
     * duplicate ids collapse.
     */
    suspend fun deleteByIds(ids: IntArray) {
        dao.removeByIds(ids.toSet())
    }

    suspend fun triggerFutureActionGroup(type: FutureActionGroupType){
        LogUtil.debugWithTag("FutureActionRepository","triggerChatFutureAction $type")
        runCatching {
            when(type){
                FutureActionGroupType.Chat -> {
                    dao.removeByChatIds(chatActionNames)
                }
                else -> {

                }
            }
        }
    }
}
