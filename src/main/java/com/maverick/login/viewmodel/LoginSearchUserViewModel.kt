/*
 * Drives signup steps that add contacts to a catch-up call, follow suggested users and load
 * recommended users. Each action runs on a coroutine and answers only through the callbacks it is
 * given, and the class holds no fields of its own. When the follow repository asks for a tip
 * dialog, followUser posts a runnable built from its own arguments. The closure classes in this
 * package call followUser or followUsers again with confirmed set to true and no-op handlers.
 */
package com.maverick.login.viewmodel

import android.app.Application
import android.content.Context
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.User
import com.maverick.base.entity.ContactInfo
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.scope
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.MainHandlerProvider
import com.maverick.base.util.LogUtil
import com.maverick.common.home.CatchUpCallManager
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginSearchUserViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Adds one contact to the 1-on-1 catch-up list with "signup" as the source, passing a null
     * phone or name as an empty string. The caller's onSuccess runs before the analytics report,
     * and a request outcome always reports friendonlobby.
     */
    fun addContactsToCatchUpCall(contactInfo: ContactInfo, onSuccess : (UserPB)->Unit, onRequested : (UserPB)->Unit) {
        scope().launch {
            CatchUpCallManager.add1on1CatchUpCallContact2(contactInfo.phone ?: "", contactInfo.name ?: "", "signup",
                onAdded = {
                    onSuccess.invoke(it)
                    if(it.userType == 1) {
                        // Reached only when userType is 1; any other value, such as 0 or 2, goes
                        // to the friendonlobby report.
                        LoginAmp.invite3friendsSearchContactAddReport("friendincontact")
                    } else {
                        LoginAmp.invite3friendsSearchContactAddReport("friendonlobby")
                    }
                },
                onRequested = {
                    // The manager may report a request without the user; only a known user is
                    // handed on.
                    if (it != null) onRequested.invoke(it)
                    LoginAmp.invite3friendsSearchContactAddReport("friendonlobby")
                }
            )
        }
    }

    /**
     * Follows one user through the follow repository inside launchIO, passing confirmed as
     * followPopupDialogVerifiedCallback and never refreshing the public room. If the repository
     * asks for the tip dialog, a FollowUserTipRunnable carrying this view model, the user and both
     * callbacks is posted through MainHandlerProvider instead of being run inside the block.
     */
    fun followUser(context: Context,
                   user: User,
                   amplitudeVenue: String,
                   suggestReason: String,
                   confirmed: Boolean,
                   needReportAmp: Boolean,
                   onSuccess: () -> Unit,
                   onFollowTipDialogClickNo: () -> Unit) {
        // needReportAmp has no counterpart in the repository call, which always reports the
        // follow.
        launchIO(block = {
            getFollowRepository()
                .follow(
                    userId = user.uid,
                    source = amplitudeVenue,
                    reason = suggestReason,
                    followPopupDialogVerifiedCallback = confirmed,
                    needRefreshPublicRoom = false,
                    onSuccess = onSuccess,
                    onShowFollowTipDialog = {
                        MainHandlerProvider.getInstance().post(
                            FollowUserTipRunnable(
                                context,
                                this@LoginSearchUserViewModel,
                                user,
                                amplitudeVenue,
                                suggestReason,
                                onSuccess,
                                onFollowTipDialogClickNo
                            )
                        )
                    }
                )
        })
    }

    /**
     * Does no batch work itself: it hands the list, venue, confirmed flag, context, this view
     * model and the success and no-click callbacks to LoginSearchUserViewModelFollowUsersClosure4,
     * which launchIO runs.
     */
    fun followUsers(context: Context,
                    userList: List<UserPB>,
                    amplitudeVenue: String,
                    confirmed: Boolean,
                    onSuccess: () -> Unit,
                    onFailed: (Int, Throwable) -> Unit,
                    onFollowTipDialogClickNo: () -> Unit) {
        launchIO(
            LoginSearchUserViewModelFollowUsersClosure4(
                userList,
                amplitudeVenue,
                confirmed,
                onSuccess,
                context,
                this,
                onFollowTipDialogClickNo
            )
        )
    }

    /**
     * Fetches recommendations on Dispatchers.IO and returns a new list, never null. A missing body
     * or a null or empty personsList yields an empty list, and exceptions from the API call are
     * not caught here.
     */
    suspend fun getFiUserRecommend() : List<UserPB> {
        return withContext(Dispatchers.IO) {
            LogUtil.info(TAG, "getFiUserRecommend()---  come in")
            val list = arrayListOf<UserPB>()
            
            val responses = ApiService.defaultApi.getFiUserRecommendations()
            responses.body()?.apply {
                val persons = personsList
                if(persons != null && persons.size > 0) {
                    list.addAll(persons)
                }
            }
                        
            LogUtil.info(TAG, "getFiUserRecommend()---  userList.size = ${list.size}")
            return@withContext list
        }

    }
}
