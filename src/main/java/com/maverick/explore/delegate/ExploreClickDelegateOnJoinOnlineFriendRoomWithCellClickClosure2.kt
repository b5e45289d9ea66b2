/*
 * Every call shows the receiver's loadingDialog; the receiver has to be an ExploreClickDelegate,
 * otherwise the cast throws.
 */
package com.maverick.explore.delegate

// Bound reference to ExploreClickDelegate.onCreateRoomWithRejoinConfirmed.
internal class ExploreClickDelegateOnJoinOnlineFriendRoomWithCellClickClosure2(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() {
        (receiver as ExploreClickDelegate).loadingDialog.show()
    }
}
