package com.maverick.explore.viewmodels

// Reference to ExploreClickDelegate.onWhenNotInAnyRoom, which shows the loading dialog
class ExploreClickDelegateOnJoinOnlineFriendRoomWithCellClickClosure(
    private val receiver: Any
) : () -> Unit {

    /**
     * Shows the delegate's loading dialog; receiver must be an ExploreClickDelegate.
     */
    override fun invoke() {
        (receiver as ExploreClickDelegate).loadingDialog.show()
    }
}
