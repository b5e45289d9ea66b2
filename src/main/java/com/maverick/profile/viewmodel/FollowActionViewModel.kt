/*
 * Sends follow, unfollow and remove-follower requests through the follow repository and reports
 * each outcome through a LiveData created per call. Follow and unfollow update the passed User's
 * relationship in place from the first person in the response. They emit that same User object,
 * and on failure they emit it unchanged. Follow takes a lambda that shows a banned-user tip
 * dialog; answering yes repeats the follow with confirmed set and Amplitude reporting off.
 * Removing a follower emits true only on success, then publishes a RemoveUserEvent on RxBus and
 * reports to Amplitude.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.User
import com.maverick.base.event.RemoveUserEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository

class FollowActionViewModel(application: Application) : BaseViewModel(application) {
    fun followUser(
            context: Context,
            user: User,
            confirmed: Boolean = true,
            needReportAmp: Boolean = true,
            onFollowTipDialogClickNo: () -> Unit = {}
    ): LiveData<User> {
        val liveData = MutableLiveData<User>()
        launch({
            getFollowRepository().follow(user.uid, amplitudeVenueType = "Profile",
                    confirmedForNSFW = confirmed, needReportAmp = needReportAmp
            ) {
                // The retry on yes calls followUser again, which returns a new LiveData, not the
                // one this call returned. onNo forwards to the caller's callback.
                showBannedUserFollowTipDialog(context, onYes = {
                    followUser(context, user, confirmed = true, needReportAmp = false)
                }, onNo = { onFollowTipDialogClickNo() })
            }.apply {
                when (this) {
                    is ApiResult.Success -> {
                        // On success, a value is emitted only when the persons list is non-empty.
                        // The first person's relationship is copied to the user, or 0 if it is
                        // absent; for example, a relationship of 2 sets user.relationship to 2.
                        if (this.data.personsList.size > 0) {
                            val person = this.data.personsList.firstOrNull()
                            user.relationship = person?.relationship?.toInt() ?: 0
                            if (isMainThread()) {
                                liveData.value = user
                            } else {
                                liveData.postValue(user)
                            }
                        }
                    }
                    else -> {
                        // Any non-success result emits the user with its relationship left as it
                        // was.
                        if (isMainThread()) {
                            liveData.value = user
                        } else {
                            liveData.postValue(user)
                        }
                    }
                }
            }
        }, null)
        return liveData
    }

    fun removeFollower(user: User): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        launch({
            // Only a success result emits, and it always uses postValue; other results leave the
            // LiveData without a value.
            when (getFollowRepository().removeFollower(user.uid)) {
                is ApiResult.Success -> {
                    liveData.postValue(true)
                    // The removal event goes out on the shared RxBus subject, so other subscribers
                    // learn that this user was removed.
                    RxBus.getInstance().subject.onNext(RemoveUserEvent(user))

                    SocialRelationAmplitudeReporter.reportRemoveFollower(user.uid)
                }
                else -> {}
            }
        }, null)
        return liveData
    }

    fun unFollowUser(user: User): LiveData<User> {
        val unFollowResult = MutableLiveData<User>()
        launch({
            getFollowRepository().unFollow(user.uid).apply {
                when (this) {
                    is ApiResult.Success -> {
                        // An empty persons list on success keeps the user's relationship as it is.
                        user.relationship = this.data.personsList.firstOrNull()?.relationship?.toInt() ?: user.relationship
                        if (isMainThread()) {
                            unFollowResult.value = user
                        } else {
                            unFollowResult.postValue(user)
                        }
                    }
                    else -> {
                        // A failed unfollow emits the user unchanged.
                        if (isMainThread()) {
                            unFollowResult.value = user
                        } else {
                            unFollowResult.postValue(user)
                        }
                    }
                }
            }
        })
        return unFollowResult
    }
}
