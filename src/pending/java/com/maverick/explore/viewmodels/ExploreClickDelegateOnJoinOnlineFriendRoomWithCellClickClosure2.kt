package com.maverick.explore.viewmodels

// Reference to ExploreClickDelegate.onCreateRoomWithRejoinConfirmed, which shows the loading dialog
class ExploreClickDelegateOnJoinOnlineFriendRoomWithCellClickClosure2(
    private val receiver: Any
) : () -> Unit {

    /**
     * Shows the delegate's loading dialog; receiver must be an ExploreClickDelegate instance.
     */
    override fun invoke() {
        (receiver as ExploreClickDelegate).loadingDialog.show()
    }
}
