/*
 * Chat-screen view model with two LiveData holders, for seat-user messages and stickers. It can
 * remove a failed chat row from the local Room database, logging any exception through
 * CacheErrorLogger. It can also confirm a knock apply through the API in an IO coroutine and show
 * a toast only when that call fails.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.runSuspend
import com.maverick.base.proto.Sticker
import com.maverick.base.util.AppContext
import app.roomitem.SeatUserHolder
import toast.toastMessage

class RoomChatViewModel(application: Application) :
    BaseViewModel(application) {
    companion object {
        /**
         * Inside the companion, this is the companion object, so the tag is the companion class's
         * canonical name.
         */
        private val TAG by lazy { this::class.java.canonicalName }
    }

    val messageLiveData = MutableLiveData<SeatUserHolder>()
    val stickerLiveData = MutableLiveData<Sticker>()

    fun deleteFailChat(chat: Chat) {
        // runCatching only catches what runSuspend throws to this caller, and it turns that into a
        // logged error rather than a crash.
        kotlin.runCatching {
            runSuspend({
                // A null messageIdClient is passed to removeById as an empty string.
                AppRoomDatabase.getDatabase(AppContext.context).chatDao()
                    .removeById(chat.messageIdClient ?: "")
            })
        }.onFailure {
            CacheErrorLogger.logError(it, "deleteFailChat()---  Exception = ", TAG)
        }
    }

    fun knockApplyConfirm(roomId: String, userId: String?, messageId: String?) {
        launchIO({
            // Null userId or messageId are sent as empty strings rather than skipping the request.
            val resp = ApiService.get().confirmKnockApply(roomId, userId ?: "", messageId ?: "")
            val result = processApiResponse(resp)
            when (result) {
                is ApiResult.Success -> {

                }

                is ApiResult.Failure -> {
                    // Only the failure branch has an effect, a toast built from the error. Success
                    // does nothing here.
                    result.toastMessage()
                }
            }
        }, null)
    }

}
