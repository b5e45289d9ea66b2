package com.maverick.chat.controller

import android.app.Dialog
import androidx.lifecycle.MutableLiveData
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.UserManager

internal class BlockConfirmCallback(
    private val user: User,
    private val blockType: Int,
    private val blockController: ChatRoomBlockController,
    private val dialog: Dialog
) : Function1<Boolean, Unit> {
    /**
     * Local state changes only on success; the dialog closes either way.
     */
    override fun invoke(blocked: Boolean) {
        if (blocked) {
            user.blocked = blockType
            AppUserManager.updateUserForBlock(user)
            // Posts the updated user to the existing LiveData so its current observers are notified;
            // a database-backed LiveData updates itself from the stored user.
            (blockController.viewModel.userLiveData as? MutableLiveData<User?>)?.postValue(user)
            // Wrapped in runCatching so a failure while cancelling the dialog cannot escape the
            // callback.
            runCatching { dialog.cancel() }
        } else {
            runCatching { dialog.cancel() }
        }
    }
}
