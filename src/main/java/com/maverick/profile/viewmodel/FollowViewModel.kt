/*
 * Holds the state for follower and following screens: it fetches each list on the IO dispatcher
 * and publishes the raw responses through LiveData. It also starts follow and unfollow actions and
 * clears stored new-follow records. The work is handed as closure objects to the base class's
 * launch helpers. Before the first follower request, followerIds is built once per instance,
 * guarded by isLoading.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.User
import com.maverick.base.message.event.NewFollowEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class FollowViewModel(application: Application) : BaseViewModel(application) {
    var userId: String? = null
    internal var lastRequestTime = 0L
    /**
     * Set to true on the first follower request and not reset in this class, so later calls skip
     * loading the ids.
     */
    private var isLoading = false
    internal val users = ArrayList<User>()
    internal var followerIds = ""
    val followers = MutableLiveData<Response<LobbyProto.UserList>>()
    val followings = MutableLiveData<Response<LobbyProto.UserList>>()

    /**
     * The needConfirm flag is passed to the closure; the failure handler calls this method again
     * with needConfirm false after the user confirms.
     */
    fun followUser(
       context: Context?,
       user: User,
       follow: Boolean = true,
       needConfirm: Boolean = true,
       onSuccess: (Int) -> Unit = {},
       onFollowTipDialogClickNo: () -> Unit = {}
    ) {
        launch(
            FollowViewModelFollowUserClosure3(user, follow, needConfirm, context, this, onSuccess, onFollowTipDialogClickNo),
            null
        )
    }

    fun clearNewFollow() {
        launchIO({
            val dao = AppRoomDatabase.getInstance(AppContext.getContext()).simpleDao()
            dao.clearAll()
            // The event is posted only after clearAll returns, and on the main thread, so
            // subscribers never see it before the table is empty.
            withContext(Dispatchers.Main) {
                RxBus.getInstance().post(NewFollowEvent(0))
            }
        })
    }

    fun getFollowerList(uid: String?, lastTimeStamp: Long?) {
        launch({
            // Follower ids are loaded only on the first request
            if (!isLoading) {
                isLoading = true
                val ids = withContext(Dispatchers.IO, FollowViewModelGetFollowerListClosure1x1())
                // Joins the ids with underscores, so ids a and b become "a_b".
                followerIds = ids.joinToString(separator = "_") {
                    it
                }
            }
            LogUtil.debugWithTag("debug_log", "$TAG -->  获取粉丝列表 请求")
            // The request runs on IO, and the response is then stored with setValue, which
            // LiveData allows only on the main thread.
            followers.setValue(withContext(Dispatchers.IO, FollowViewModelGetFollowerListClosure1x3(uid, lastTimeStamp)))
        })
    }

    fun getFollowingList(uid: String?, lastTimeStamp: Long?) {
        launch({
            followings.setValue(withContext(Dispatchers.IO, FollowViewModelGetFollowingListClosure1x1(uid, lastTimeStamp)))
        })
    }

    fun unFollowUser(userId: String): LiveData<Boolean> {
        // Each call returns a new LiveData that the closure fills, so callers must observe the
        // returned instance.
        val result = MutableLiveData<Boolean>()
        launch(FollowViewModelUnFollowUserClosure(userId, result, this))
        return result
    }
}
