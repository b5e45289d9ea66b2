/*
 * Keeps a Room-backed queue of deferred chat actions and replays them as HTTP requests. Rows come
 * from FutureActionRepository, whose LiveData is watched by ChatFutureActionObserver once
 * registerActionObserver runs. handleChatFutureActions dispatches a list of actions by type to
 * request closures on the IO dispatcher. The repository is cached in a field, and it is built or
 * cleared depending on whether an API token exists. The init block runs on first use of the
 * object: it registers the observer when a token exists and subscribes to refresh, login and
 * logout events on the RxBus.
 */
package com.maverick.chatthread.manager

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.FutureAction
import com.maverick.base.database.entity.FutureActionType.CleanPin
import com.maverick.base.database.entity.FutureActionType.DeleteChat
import com.maverick.base.database.entity.FutureActionType.DeleteGroupChat
import com.maverick.base.database.entity.FutureActionType.LeaveGroupChat
import com.maverick.base.database.entity.FutureActionType.PinChat
import com.maverick.base.database.repository.FutureActionRepository
import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import app.event.LoginEvent
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.ActionHasher
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
object ChatThreadHttpActionManager {

  /**
   * Cached repository, written by getFutureActionRepository, which sets it back to null whenever
   * no API token exists.
   */
  @JvmField
  internal var repository: FutureActionRepository? = null

  /**
   * Looked up again on every read, so it is null whenever there is no API token.
   */
  private val actionsLiveData: LiveData<List<FutureAction>>?
    get() = getFutureActionRepository()?.futureActions

  @JvmField
  internal val futureActionObserver = ChatFutureActionObserver.INSTANCE

  /**
   * Actions are handled one at a time in list order, because each branch suspends until its
   * request closure finishes. An action whose arguments lack chatId is skipped and is not deleted.
   */
  suspend fun handleChatFutureActions(futureAction: List<FutureAction>) {
    futureAction.forEach {
      LogUtil.debug(
        "handleChatFutureActions --- actionType = ${it.actionType}--" +
            "${it.createdAt}---${it.updatedAt}---${it.invokeCount}"
      )
      val params = it.getArgumentsMap()
      when {
        it.actionType == PinChat.name -> {
          val chatId = params["chatId"] ?: return@forEach
          // True once the action has been invoked before: invokeCount 0 gives false and 3 gives
          // true. The CleanPin and DeleteChat branches derive their flags the same way.
          val unpinFirst = it.invokeCount > 0
          withContext(
            Dispatchers.IO,
            ChatThreadHttpActionManagerPinChatHttpRequestClosure4(chatId, unpinFirst, {}, {})
          )
        }
        it.actionType == CleanPin.name -> {
          val chatId = params["chatId"] ?: return@forEach
          val showPinError = it.invokeCount > 0
          withContext(
            Dispatchers.IO,
            ChatThreadHttpActionManagerClearPinHttpRequestClosure4(chatId, showPinError, {}, {})
          )
        }
        it.actionType == DeleteGroupChat.name -> {
          // The request is retried while invokeCount is 0 to 9. From 10 on, the else branch
          // deletes this action's own row instead of sending the request.
          if (it.invokeCount < 10) {
            val chatId = params["chatId"] ?: return@forEach
            // Drops any queued PinChat and CleanPin rows for this chat. Each id is the hash of the
            // type name with the JSON of a map holding only chatId, so it matches only rows that
            // insertFutureAction stored with exactly that argument map.
            getFutureActionRepository()?.deleteByIds(intArrayOf(
              ActionHasher.hashAction(
                PinChat.name,
                JsonUtils.toJson(mapOf("chatId" to chatId))
              ),
              ActionHasher.hashAction(
                CleanPin.name,
                JsonUtils.toJson(mapOf("chatId" to chatId))
              )
            ))
            // Called directly rather than through withContext, because this method moves to the IO
            // dispatcher itself.
            ChatThreadHttpActionManager.deleteGroupChatThreadHttpRequest(
              isCreator = true,
              chatId = chatId,
              invokePin = it.invokeCount > 0
            )
          } else {
            val chatId = params["chatId"] ?: return@forEach
            getFutureActionRepository()?.deleteByIds(intArrayOf(
              ActionHasher.hashAction(
                DeleteGroupChat.name,
                JsonUtils.toJson(mapOf("chatId" to chatId))
              )
            ))
          }
        }
        it.actionType == LeaveGroupChat.name -> {
          if (it.invokeCount < 10) {
            val chatId = params["chatId"] ?: return@forEach
            getFutureActionRepository()?.deleteByIds(intArrayOf(
              ActionHasher.hashAction(
                PinChat.name,
                JsonUtils.toJson(mapOf("chatId" to chatId))
              ),
              ActionHasher.hashAction(
                CleanPin.name,
                JsonUtils.toJson(mapOf("chatId" to chatId))
              )
            ))
            // Same flow as the DeleteGroupChat branch, but with isCreator set to false.
            ChatThreadHttpActionManager.deleteGroupChatThreadHttpRequest(false, chatId, it.invokeCount > 0)
          } else {
            val chatId = params["chatId"] ?: return@forEach
            getFutureActionRepository()?.deleteByIds(intArrayOf(
              ActionHasher.hashAction(
                LeaveGroupChat.name,
                JsonUtils.toJson(mapOf("chatId" to chatId))
              )
            ))
          }
        }
        // Unlike the group branches, this one has no invokeCount cap.
        it.actionType == DeleteChat.name -> {
          val chatId = params["chatId"] ?: return@forEach
          getFutureActionRepository()?.deleteByIds(intArrayOf(
            ActionHasher.hashAction(
              PinChat.name,
              JsonUtils.toJson(mapOf("chatId" to chatId))
            ),
            ActionHasher.hashAction(
              CleanPin.name,
              JsonUtils.toJson(mapOf("chatId" to chatId))
            )
          ))
          val markRead = it.invokeCount > 0
          withContext(
            Dispatchers.IO,
            ChatThreadHttpActionManagerDeleteChatThreadHttpRequestClosure4(chatId, markRead, {}, {})
          )
        }
        else -> {
          LogUtil.debugWithTag("ChatThreadHttpActionManager", "unsupported type: ${it.actionType}")
        }
      }
    }
  }

  /**
   * Synchronized so that concurrent callers share one cached instance. With a token, it returns
   * the cached repository or builds one on the Room DAO. Without a token, it returns null and also
   * stores null, so the first call after a later login builds a fresh instance.
   */
  fun getFutureActionRepository(): FutureActionRepository? {
    return synchronized(this) {
      if (!LoginUtil.hasApiToken()) {
        null
      } else {
        repository
          ?: FutureActionRepository(
            AppRoomDatabase.getInstance(
              AppContext.getContext()
            ).futureActionDao()
          )
      }.also {
        repository = it
      }
    }
  }

  suspend fun insertFutureAction(actionType: String, arguments: Map<String, String>) {
    getFutureActionRepository()?.insert(
      FutureAction(
        actionType = actionType,
        arguments = JsonUtils.toJson(arguments)
      )
    )
  }

  fun registerActionObserver() {
    LogUtil.info(
      "ChatThreadHttpActionManager",
      "registerActionObserver ------ " + (getFutureActionRepository() != null)
    )
    actionsLiveData?.apply {
      // Removing the observer first keeps it registered at most once on this LiveData, even when
      // this method runs repeatedly.
      removeObserver(futureActionObserver)
      observeForever(futureActionObserver)
    }
  }

  /**
   * Suspends the caller until the group-chat request closure finishes on the IO dispatcher.
   */
  suspend fun deleteGroupChatThreadHttpRequest(
    isCreator: Boolean,
    chatId: String,
    invokePin: Boolean,
    completeAction: (() -> Unit)? = null,
    errorAction: ((Throwable?) -> Unit)? = null,
  ) {
    withContext(
      Dispatchers.IO,
      ChatThreadHttpActionManagerDeleteGroupChatThreadHttpRequestClosure4(chatId, invokePin, isCreator)
    )
  }

  init {
    if (LoginUtil.hasApiToken()) registerActionObserver()

    // throttleLast passes on only the latest event in each 500 ms window. The filter then decides
    // whether that event reaches RefreshChatThreadInfoObserver.
    RxBus.getInstance()
      .toObservable(RefreshChatThreadInfoEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .throttleLast(500, TimeUnit.MILLISECONDS)
      .filter(RefreshChatThreadInfoFilter)
      .subscribe(RefreshChatThreadInfoObserver.INSTANCE)

    // 登录事件
    RxBus.getInstance()
      .toObservable(LoginEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(LoginEventObserver.INSTANCE)

    // 登出事件
    RxBus.getInstance()
      .toObservable(LogoutEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(LogoutEventObserver.INSTANCE)
  }
}
