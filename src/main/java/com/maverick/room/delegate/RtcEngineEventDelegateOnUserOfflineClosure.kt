/*
 * Deferred action that notifies the room manager's listeners that uid went offline. Reason 1
 * passes 1 and every other reason passes 0.
 */
package com.maverick.room.delegate

class RtcEngineEventDelegateOnUserOfflineClosure(
    private val reason: Int,
    private val delegate: RtcEngineEventDelegate,
    private val uid: Int
) : () -> Unit {
    override fun invoke() {
        when (reason) {
            0 -> delegate.roomManager.notifyListeners(uid, 0)
            1 -> delegate.roomManager.notifyListeners(uid, 1)
            else -> delegate.roomManager.notifyListeners(uid, 0)
        }
    }
}
