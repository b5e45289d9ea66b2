/*
 * Backs the user profile screen with social actions such as following, friend and mutual-friend
 * lists, blocking, disliking, the catch-up call setting, daily muting, removing followers and
 * unfollowing. Each public method starts background work through the base class's launchIO or
 * launch, mostly by handing its arguments to a separate closure class. Methods that return
 * LiveData create a fresh instance per call, which that work fills in later. blockUser edits the
 * shared userLiveData in place and also updates the stored current user.
 */
package com.maverick.common.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserProfileViewModel(application: Application) : BaseViewModel(application) {

  var userProfileIntent: UserProfileIntent? = null

  private val friendListRefreshLiveData = MutableLiveData<Any>()
  val actionResult = MutableLiveData<Boolean>()
  val profileLiveData = MutableLiveData<User>()
  var firstLoad = true
  var needsRefresh = false
  /**
   * Profile user whose blocked flag blockUser rewrites and republishes; while it is null, a
   * successful block changes no profile state.
   */
  var userLiveData = MutableLiveData<User?>()
  val userInfoLiveData = MutableLiveData<User?>()
  var lastUserId = ""


  fun followUser(
      context: Context?,
      showTip: Boolean = true,
      showResult: Boolean = true,
      userId: String,
      amplitudeVenueType: String = "Profile",
      onSuccess: (data: Any?) -> Unit = {},
      onFollowTipDialogClickNo: () -> Unit = {}
  ) {
    // Passes this view model to the closure so the follow work can reach its state; the context,
    // tip flags and both callbacks travel with it.
    launchIO(UserProfileViewModelFollowUserClosure3(userId, amplitudeVenueType, showTip, showResult, context, this, onSuccess, onFollowTipDialogClickNo), null)
  }

  fun followMayKnowPeople(
      context: Context?,
      showTip: Boolean = true,
      showResult: Boolean = true,
      userId: String?,
      amplitudeVenueType: String = "Profile",
      onSuccess: (data: Any?) -> Unit = {},
      onFollowTipDialogClickNo: () -> Unit = {}
  ) {
    // Unlike followUser, this accepts a null userId and turns it into an empty string before the
    // closure is built.
    launchIO(UserProfileViewModelFollowMayKnowPeopleClosure3(userId ?: "", amplitudeVenueType, showTip, showResult, context, this, onSuccess, onFollowTipDialogClickNo), null)
  }

  fun fetchFriendList(
      userId: String?,
      offset: Int = 0,
      limit: Int = 20,
      onSuccess: (list: Any?) -> Unit = {},
      onFailure: () -> Unit = {}
  ) {
    LogUtil.info(TAG, "资料页获取好友列表 fetchFriendList: userId = $userId offset = $offset  limit = $limit")
    // A null userId becomes an empty string; with the defaults, the first page is offset 0, limit
    // 20.
    launchIO(UserProfileViewModelFetchFriendListClosure3(userId ?: "", offset, limit, onSuccess, onFailure), null)
  }

  fun getMutualFriends(userId: String?, limit: Int = 10, offset: Int = 0): LiveData<FollowListState> {
    val liveData = MutableLiveData<FollowListState>()
    // The returned LiveData starts empty; both closures receive it, so either can later publish a
    // FollowListState to the observer.
    launchIO(UserProfileViewModelGetMutualFriendsClosure(userId ?: "", limit, offset, liveData), UserProfileViewModelGetMutualFriendsClosure2(liveData))
    return liveData
  }

  /**
   * 添加/解除黑名单
   *
   * @param userId 加入黑名单对象的 userId
   * @param blockType 取消限制、拉黑限制
   */
  fun blockUser(userId: String, blockType: Int, venue: String?): LiveData<Boolean> {
    val liveData = MutableLiveData<Boolean>()
    // Only blockType 1 is reported to analytics with the venue; any other value goes straight to
    // the request.
    if (blockType == 1) {
      AmplitudeTracker.track("Block", AmplitudeTracker.properties("venue" to venue))
      LogUtil.info(SocialRelationAmplitudeReporter.tag, "blockReport()---   屏蔽别人 venue = $venue")
    }
    launchIO({
      val result = processApiResponse {
        val api = ApiService.defaultApi
        api.blockUser(userId, blockType)
      }
      // On success the updates run on the main dispatcher so LiveData values can be set directly;
      // on failure, false is posted from the background.
      if (result is ApiResult.Success) {
        /**
         * 添加黑名单成功
         * 1. 对应友列表界面数据更新
         * 2. 对本地用户属性进行更新
         */
        withContext(Dispatchers.Main) {
          userLiveData.value?.let {
            // The user object is changed in place, then reassigned so observers are notified with
            // the same instance.
            it.blocked = blockType
            if (isMainThread()) {
              userLiveData.value = it
            } else {
              userLiveData.postValue(it)
            }
          }

          val user = UserManager.currentUser
          // The response's total replaces the stored block count rather than incrementing it, so
          // the local count matches what the server reports.
          user.blockCount = result.data.total
          UserManager.saveUser(user)

          liveData.value = true
        }
      } else {
        liveData.postValue(false)
      }
    }, null)
    return liveData
  }

  /**
   * 不喜欢
   */
  fun disLikeUser(userId: String?): LiveData<Boolean> {
    val liveData = MutableLiveData<Boolean>()
    launchIO({
      val result = processApiResponse {
        val api = ApiServices.getApi()
        api.dislikeUser(userId ?: "")
      }
      // Only success publishes true; a failed request leaves the returned LiveData without any
      // value.
      if (result is ApiResult.Success) {
        liveData.postValue(true)
      }
    }, null)
    return liveData
  }

  /**
   * 设置某人能否可以在则可以和你进行一对一捕捉电话
   *
   * @param able 能否可以在则可以和你进行一对一捕捉电话
   */
  fun enable1on1CatchUpCallUser(userId: String?, able: Boolean, amplitudeSource: String?): LiveData<LobbyProto.UserPB> {
    val liveData = MutableLiveData<LobbyProto.UserPB>()
    // A null userId or amplitudeSource becomes an empty string; the closure gets the LiveData
    // returned to the caller.
    launchIO(UserProfileViewModelEnable1on1CatchUpCallUserClosure(able, userId ?: "", amplitudeSource ?: "", liveData), null)
    return liveData
  }

  /**
   * 获取用户信息
   */
  fun getUserInfo(userId: String) {
    launchIO(UserProfileViewModelGetUserInfoClosure(userId, this))
  }

  /**
   * 每日免打扰
   *
   * @param user 好友。
   * @param noDisturb 当前状态。
   */
  fun muteFriendDailyCall(user: User, noDisturb: Boolean): LiveData<Boolean> {
    val liveData = MutableLiveData<Boolean>()
    // Uses launch rather than launchIO; the closure receives the returned LiveData with the user
    // and current noDisturb state.
    launch(UserProfileViewModelMuteFriendDailyCallClosure(user, noDisturb, liveData))
    return liveData
  }

  /**
   * 移除粉丝
   *
   * @param user 移除的粉丝对象。
   */
  fun removeFollower(user: User): LiveData<Boolean> {
    val liveData = MutableLiveData<Boolean>()
    launch(UserProfileViewModelRemoveFollowerClosure(user, liveData))
    return liveData
  }

  /**
   * 取消对 userId 的关注
   *
   * @param userId 关注用户的 id
   */
  fun unFollowUser(userId: String): LiveData<Boolean> {
    val liveData = MutableLiveData<Boolean>()
    launch(UserProfileViewModelUnFollowUserClosure(userId, liveData, this))
    return liveData
  }

}
