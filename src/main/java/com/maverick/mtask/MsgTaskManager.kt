/*
 * Manages outgoing chat-message tasks. sendTask builds a task, stores a FailureRequest row through
 * cacheKeyDao, and queues the send on a single-threaded sender executor. sendRequestSync then
 * branches on sendMsg's result: 0 is success, 1 retries while the repeatMap count stays below
 * requestRetryTime, and 2 waits for a ChatResponseEvent, which the receiver executor turns into
 * success, a retry or a failure. On MQTT connect, stored rows from the last five minutes are
 * replayed, and a MqttResentRequest resends one stored row. Success always deletes the row, while
 * cancel and failure keep it only for tasks that should be retried.
 */
package com.maverick.mtask

import app.chat.FailureRequest
import app.event.ChatResponseEvent
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.event.MqttResentRequest
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.mtask.base.BaseTask
import com.maverick.mtask.param.BaseParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object MsgTaskManager {

  private const val TAG = "MsgTaskManager"
  /**
   * One thread, so sends and resends run one at a time in the order they were queued.
   */
  private val senderExecutor = Executors.newFixedThreadPool(1)
  /**
   * A separate single thread, so response handling does not queue behind sends, and responses are
   * processed one by one.
   */
  private val receiverExecutor = Executors.newFixedThreadPool(1)
  /**
   * Retry count per message id. It is shared by the response path and the send-failure path, and
   * cleared on success, cancel and failure.
   */
  private val repeatMap = ConcurrentHashMap<String, Int>()
  /**
   * Message ids checked in sendRequestSync: a non-resent send whose id is here is cancelled
   * instead of sent, and the id is removed.
   */
  private val requestsCancelled: MutableSet<String> = ConcurrentHashMap.newKeySet()

  init {
    // These subscriptions are registered once, when the object is first accessed.
    RxBus.getInstance().toObservable(ChatResponseEvent::class.java).subscribe {
      this@MsgTaskManager.receiverExecutor.execute { onChatResponse(it) }
    }
    // The replay itself runs on dbScope, so the subscriber thread only logs and launches.
    RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java).subscribe {
      LogUtil.info(
          TAG,
          "Mqtt 建立链接"
      )
      sendFailMsgWhenMqttConnected()
    }
    RxBus.getInstance().toObservable(MqttResentRequest::class.java).subscribe {
      LogUtil.info(
          TAG,
          "MqttResentRequest"
      )
      onMqttResentRequest(it)
    }
  }


  /**
   * Snapshots a task into a storable row. msg holds the serialized task, which getTaskById later
   * deserializes using type, and a null message id becomes the empty string.
   */
  @JvmStatic
  fun generateFailureRequest(task: BaseTask<*>): FailureRequest {
    return FailureRequest().apply {
      messageId = task.getMessageId() ?: ""
      msg = task.serialize()
      sign = task.getSign()
      type = task.getType()
      time = task.getTime()
    }
  }

  /**
   * Rebuilds a task from a row: the factory picks the class by type, and a null msg is
   * deserialized from the empty string.
   */
  private fun getTaskById(failRequest: FailureRequest): BaseTask<*>? {
    return TaskFactory.newTaskInstance(failRequest.type)
        ?.deserialize(failRequest.msg ?: "")
  }

  /**
   * Returns null for a null id or when no stored row exists, for example after success already
   * deleted it.
   */
  private fun getTaskById(msgId: String?): BaseTask<*>? {
    val failureRequest = msgId?.let {
      val factory = AppRoomDatabase.getInstance(
          AppContext.getContext()
      )
      val cacheKeyDao = factory.cacheKeyDao()
      cacheKeyDao.findById(it)
    } ?: return null
    return TaskFactory.newTaskInstance(failureRequest.type)
        ?.deserialize(failureRequest.msg ?: "")
  }

  /**
   * The row and retry count are removed even when task is null, so a response for an unknown task
   * still clears its id.
   */
  private fun cleanDataAsSuccess(
    task: BaseTask<*>?,
    messageId: String?,
    code: Int
  ) {
    task?.onSuccess(code)
    val factory = AppRoomDatabase.getInstance(
        AppContext.getContext()
    )
    val cacheKeyDao = factory.cacheKeyDao()
    cacheKeyDao.removeById(messageId)
    repeatMap.remove(messageId)
    task?.cleanPeekFiles()
  }

  /**
   * Deletes the row on dbScope. Errors are printed and not rethrown.
   */
  private fun clearCancelledRequestData(msgId: String?) {
    launchDbScope({
      val cacheKeyDao = AppRoomDatabase.getInstance(
          AppContext.getContext()
      ).cacheKeyDao()
      cacheKeyDao.removeById(msgId)
    }, {
      it.printStackTrace()
    })
  }

  /**
   * Only codes 200 and 202 count as success; any other code goes to the retry branch.
   */
  private fun onChatResponse(event: ChatResponseEvent) {
    if (event.errorCode == 200 || event.errorCode == 202) {
      LogUtil.debugWithTag(
          TAG,
          "成功收到服务器 ChatResponse：" + event.msgIdClient
      )
      val task = getTaskById(event.msgIdClient)
      // The response is attached before cleanDataAsSuccess calls onSuccess.
      event.response?.let { task?.setResponse(it) }
      cleanDataAsSuccess(
          task, event.msgIdClient,
          event.errorCode
      )
    } else {
      LogUtil.debugWithTag(
          TAG,
          "服务器通知聊天消息发送失败：" + event.msgIdClient
      )
      val msgId = event.msgIdClient
      // If the row is gone, the failure notice is ignored.
      val task = getTaskById(msgId) ?: return
      // Example with requestRetryTime 3: no count gives 0, and 1<3 stores 1 and resends; next 2<3
      // stores 2 and resends; next 3<3 fails, so at most two resends follow from this path.
      if (task.requestRetryTime() > 0) {
        val retry =
          if (repeatMap.containsKey(msgId) && null != repeatMap[msgId]) repeatMap[msgId]!! else 0
        val realRetry = if (retry < 0) 0 else retry
        if ((realRetry + 1) < (task.requestRetryTime())) {
          repeatMap[msgId] = realRetry + 1
          // Resends the task rebuilt from the stored row, queued on senderExecutor.
          sendRequest(task, null)
        } else {
          onTaskFailure(task)
        }
      } else {
        onTaskFailure(task)
      }
    }
  }

  /**
   * Runs on senderExecutor, so it stays ordered with the other sends.
   */
  private fun onMqttResentRequest(request: MqttResentRequest) {
    senderExecutor.execute {
      LogUtil.info(
          TAG,
          "onMqttResentRequest()---   开始消息重试"
      )
      // Without an API token nothing is resent, and the row stays stored.
      if (!LoginUtil.hasApiToken()) {
        LogUtil.info(
            TAG,
            "onMqttResentRequest()---   没有登录，取消消息重试"
        )
        return@execute
      }
      val factory = AppRoomDatabase.getInstance(
          AppContext.getContext()
      )
      val cacheKeyDao = factory.cacheKeyDao()
      val failureRequest = cacheKeyDao.findById(request.messageId)
      if (failureRequest != null) {
        val sendAt = request.chat.sendAt
        LogUtil.info(
            TAG,
            "onMqttResentRequest()---   sendAt = $sendAt"
        )
        // The row's time takes the chat's sendAt and is saved before resending.
        failureRequest.time = sendAt
        AppRoomDatabase.getInstance(AppContext.getContext())
                .cacheKeyDao()
                .insertOrUpdate(failureRequest)
        LogUtil.info(
          
            TAG,
            "onMqttResentRequest()---   自动重试：messageId == " + failureRequest?.messageId
        )
        val task = getTaskById(failureRequest)
        if (task != null) {
          if (task.shouldRetryTask()) {
            // Called directly because this block already runs on the sender thread. isResent skips
            // the cancellation check and, on send failure, retries regardless of the count.
            sendRequestSync(task, null, true)
            LogUtil.info(
                TAG,
                "onMqttResentRequest()---   sendRequest"
            )
          }
        } else {
          LogUtil.info(
            
            TAG,
              "onMqttResentRequest()---   task = null" )
        }
      } else {
        LogUtil.info(
            TAG,
            "onMqttResentRequest()---   failureRequest = null"
        )
      }
    }
  }

  /**
   * Keeps the row only when the task wants retries, so a later MQTT connect can replay it.
   */
  private fun onTaskCancel(task: BaseTask<*>?) {
    task?.let {
      repeatMap.remove(it.getMessageId())
      it.onCancel()
      if (!it.shouldRetryTask()) {
        AppRoomDatabase.getInstance(AppContext.getContext())
            .cacheKeyDao()
            .removeById(it.getMessageId())
      }
    }
  }

  /**
   * Same cleanup as cancel, but it notifies onFailure instead.
   */
  private fun onTaskFailure(task: BaseTask<*>?) {
    task?.let {
      repeatMap.remove(it.getMessageId())
      it.onFailure()
      if (!it.shouldRetryTask()) {
        AppRoomDatabase.getInstance(AppContext.getContext())
            .cacheKeyDao()
            .removeById(it.getMessageId())
      }
    }
  }

  /**
   * Replays stored rows on dbScope; a missing API token stops the replay and leaves the rows in
   * place.
   */
  private fun sendFailMsgWhenMqttConnected() {
      dbScope.launch {
        LogUtil.info(
            
            TAG,
            "sendFailMsgWhenMqttConnected()---   开始消息重试"
        )
        if (!LoginUtil.hasApiToken()) {
          LogUtil.info(
              TAG,
              "sendFailMsgWhenMqttConnected()---   没有登录，取消消息重试"
          )
          return@launch
        }
        val factory = AppRoomDatabase.getInstance(
            AppContext.getContext()
        )
        val cacheKeyDao = factory.cacheKeyDao()
        // For example, at now = 1,000,000 ms the cutoff is 700,000 ms, and querySince returns rows
        // from that point on.
        val fiveMinutesAgo = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)
        val list: List<FailureRequest> = cacheKeyDao.querySince(fiveMinutesAgo)
        val iterator: Iterator<FailureRequest> = list.iterator()
        while (iterator.hasNext()) {
          val failureRequest = iterator.next()
          LogUtil.info(
              TAG,
              "sendFailMsgWhenMqttConnected()---   自动重试：messageId == " + failureRequest.messageId
          )
          val task = getTaskById(failureRequest)
          if (task == null) {
            LogUtil.info(
              
              TAG,
                "sendFailMsgWhenMqttConnected()---   " + "Can NOT find task with task id == " + failureRequest.messageId
            )
            // Rows whose task cannot be rebuilt are skipped but not deleted.
            continue
          }
          if (!task.shouldRetryTask()) {
            // Task not expects to be retried, skip retrying
            LogUtil.info(
              
              TAG,
                "sendFailMsgWhenMqttConnected()---   " + "UnRetry task: msgId: " + failureRequest.messageId + " -- type: " + task.getType()
            )
            continue
          }
          // Waits 150 ms before queuing each send, so the sends are spaced out. sendRequest only
          // queues the task and does not wait for it.
          delay(150)
          sendRequest(task, null)
          LogUtil.info(
              
              TAG,
              "sendFailMsgWhenMqttConnected()---   sendRequestSync"
          )
        }
      }
  }

  /**
   * Public entry point: it queues sendRequestSync on the sender thread.
   */
  fun sendRequest(
    task: BaseTask<*>,
    failRequest: FailureRequest?
  ) {
    senderExecutor.execute {
      sendRequestSync(task, failRequest)
    }
  }

  private fun sendRequestSync(
    task: BaseTask<*>,
    failRequest: FailureRequest?,
    isResent: Boolean = false
  ) {
    // prepare yields the row to store, and a null result makes the task fail without sending.
    val failureRequest = task.prepare(isResent)
    if (failureRequest != null) {
      val messageId = failureRequest.messageId
      val factory = AppRoomDatabase.getInstance(
          AppContext.getContext()
      )
      val cacheKeyDao = factory.cacheKeyDao()
      // The row is saved before sending, so it is present while a result is pending (code 2).
      cacheKeyDao.insertOrUpdate(failureRequest)
      if (requestsCancelled.contains(messageId) && !isResent) {
        onTaskCancel(task)
        requestsCancelled.remove(messageId)
        clearCancelledRequestData(messageId)
      } else {
        // The codes are 0 for sent, 1 for a failed send, and 2 for a result that will arrive later
        // as a ChatResponseEvent.
        when (task.sendMsg()) {
          // sent successfully
          0 ->
            cleanDataAsSuccess(
                task, task.getMessageId(),
                200
            )
          // send failed
          1 ->
            if (!(task.requestRetryTime() > 0 || isResent)) {
              onTaskFailure(task)
            } else {
              val msgId = task.getMessageId() ?: ""
              // add repeat operation
              val retry = repeatMap.getOrDefault(msgId, 0)
              val realRetry = if (retry < 0) 0 else retry
              // isResent makes this condition true, so a resend failure always schedules one more
              // send. That send is queued with isResent false and so obeys the limit.
              if ((realRetry + 1) < (task.requestRetryTime()) || isResent) {
                // The retry uses a fresh task rebuilt from the stored row. If the row is missing,
                // the count still rises but nothing is sent.
                val repeatTask = getTaskById(msgId)
                repeatMap[msgId] = realRetry + 1
                if (repeatTask != null) {
                  sendRequest(
                      repeatTask,
                      null
                  )
                }
                LogUtil.info(
                    TAG,
                    "sendRequestSync()---   sendRequest"
                )
              } else {
                onTaskFailure(task)
              }
            }
          // result arrives asynchronously
          2 ->
            LogUtil.debugWithTag(
              
                TAG,
                "sendRequestSync SEND_RESULT_ASYNC"
            )
        }
      }
    } else {
      // The task failed to prepare, so it is handled as a failure.
      onTaskFailure(task)
    }

  }

  /**
   * Prepares the task in order: attach the param, set it, start, report, then snapshot. It returns
   * param.messageId right away, before the send finishes.
   */
  fun sendTask(param: BaseParam, reportParams: Any? = null): String {
    val task = TaskFactory.newTaskInstance(param.getTaskType())
    param.onAttachToTask()
    task.setParam(param)
    task.onStart()
    task.ampReport(param, reportParams)
    val failureRequest = generateFailureRequest(task)
    // The insert is queued on senderExecutor ahead of the send, so it runs first; sendRequestSync
    // also inserts the prepared row itself before sending.
    senderExecutor.execute {
      val factory = AppRoomDatabase.getInstance(
          AppContext.getContext()
      )
      val cacheKeyDao = factory.cacheKeyDao()
      cacheKeyDao.insertOrUpdate(failureRequest)
    }
    sendRequest(task, failureRequest)
    return param.messageId
  }

  fun bootstrap() {
  }

}

// Scope backed by a single thread so database work runs sequentially
val dbScope: CoroutineScope by lazy {
    // SupervisorJob keeps one failing coroutine from cancelling the whole scope, and the single
    // thread runs launched blocks one at a time.
    val single = Executors.newSingleThreadExecutor()
    CoroutineScope(SupervisorJob() + single.asCoroutineDispatcher())
}

/**
 * Exceptions from block are caught by runCatching and passed to error. With no handler they are
 * dropped.
 */
fun launchDbScope(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) {
    dbScope.launch {
        val result = runCatching { block() }
        result.exceptionOrNull()?.let {
            error?.invoke(it)
        }
    }
}
