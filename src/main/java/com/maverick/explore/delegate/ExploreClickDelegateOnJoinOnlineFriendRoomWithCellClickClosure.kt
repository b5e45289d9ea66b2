/*
 * Shows the receiver's loadingDialog when called; a receiver that is not an ExploreClickDelegate
 * throws ClassCastException.
 */
package com.maverick.explore.delegate

// Bound reference to ExploreClickDelegate.onWhenNotInAnyRoom.
internal class ExploreClickDelegateOnJoinOnlineFriendRoomWithCellClickClosure(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() {
        (receiver as ExploreClickDelegate).loadingDialog.show()
    }
}
