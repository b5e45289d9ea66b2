/*
 * Deletes stored add-friend activities and follows users for a notifications screen, asking a
 * banned user to confirm before a follow goes through. Both paths run inside launch from the base
 * class. Storage access goes through getRepository, which keeps one repository while an API token
 * exists and drops it once the token is gone.
 */
package com.maverick.home.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.database.repository.AddFriendActivityRepository
import com.maverick.base.database.repository.createAddFriendActivityRepository
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository

open class NotificationViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Cache filled lazily by getRepository; null both before first use and after the token
     * disappears.
     */
    private var addFriendActivityRepository: AddFriendActivityRepository? = null

    /**
     * Removes the row by its seqId; when no API token exists the safe call skips the removal
     * silently.
     */
    fun deleteDbActivity(userActivity: AddFriendActivity) {
        launch({
            getRepository()?.removeActivity(userActivity.seqId)
        })
    }

    fun followUser(
        context: Context?,
        uid: String,
        recommendReason: Int,
        confirmed: Boolean,
        suggestReason: String,
        amplitudeVenueType: String,
        needReportAmp: Boolean,
        onSuccess: () -> Unit,
        onFollowTipDialogClickNo: () -> Unit
    ) {
        launch({
            // The repository runs its callbacks on its IO context; UI work is sent back to the
            // main thread through launch.
            getFollowRepository().follow(
                uid,
                amplitudeVenueType,
                suggestReason,
                confirmed,
                needReportAmp,
                onSuccess = {
                    launch({ onSuccess() })
                },
                onShowFollowTipDialog = {
                    // A banned user must confirm before following again
                    if (context != null) {
                        launch({
                            showBannedUserFollowTipDialog(context, onYes = {
                                followUser(
                                    context,
                                    uid,
                                    recommendReason,
                                    true,
                                    suggestReason,
                                    amplitudeVenueType,
                                    false,
                                    onSuccess
                                ) {}
                            }, onNo = {
                                onFollowTipDialogClickNo()
                            })
                        })
                    }
                }
            )
        })
    }

    /**
     * The add-friend activity store of the signed-in user, or null without an API token.
     */
    internal val repository: AddFriendActivityRepository?
        get() = getRepository()

    private fun getRepository(): AddFriendActivityRepository? {
        // Clearing the cache here means that a later call made with a token builds a fresh
        // repository instead of returning the earlier one.
        if (!LoginUtil.hasApiToken()) {
            addFriendActivityRepository = null
            return null
        }
        return addFriendActivityRepository ?: createAddFriendActivityRepository().also {
            addFriendActivityRepository = it
        }
    }

    init {
        MutableLiveData<Any>()
    }
}
