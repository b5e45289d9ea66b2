/*
 * Performs the lock-on-my-side request as a suspend closure. It calls the repository on the
 * caller's dispatcher, then switches to the main dispatcher to run a success or failure block
 * built from the matching callback and the result.
 */
package com.maverick.room.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the lock request and reports the outcome through the callbacks on the main dispatcher.
 */
internal class RoomBasicActionsDelegateLockItOnMySideClosure(
    private val lock: Boolean,
    private val delegate: RoomBasicActionsDelegate,
    private val onSuccess: (Boolean) -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A new repository is created on every invocation; none is kept between calls.
        val roomRepository = RoomRepository()
        val result = roomRepository.lockItOnMySide(lock)
        // Only Success and Failure are handled, so any other result calls neither callback.
        if (result is ApiResult.Success) {
            // The block runs under Dispatchers.Main and receives onSuccess along with the result.
            withContext(
                Dispatchers.Main,
                RoomBasicActionsDelegateLockItOnMySideClosure1x1(
                    onSuccess,
                    result
                )
            )
        } else if (result is ApiResult.Failure) {
            // This is logged under the delegate's tag before the switch to the main dispatcher.
            LogUtil.info(delegate.logTag, "fetch switchRoomLock failed: ${result.error}")
            withContext(
                Dispatchers.Main,
                RoomBasicActionsDelegateLockItOnMySideClosure1x2(onFailed, result)
            )
        }
    }
}
