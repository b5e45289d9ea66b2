/*
 * Loads one user's profile from the API, maps it to a User, saves it through AppUserManager, then
 * runs the caller's callback on the main thread and, on success, posts a UserInfoEvent to RxBus.
 * The per-user timestamp map in canFetchUserInfo is a throttle that callers check on their own,
 * because fetchUserInfo never consults it.
 */
package com.maverick.base.manager.user.repository

import com.maverick.base.event.UserInfoEvent
import app.mapper.ProtoMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用户信息数据仓库
 * 只负责数据访问，不处理业务逻辑
 */
object UserUpdateRepository {
    private var TAG = "UserUpdateRepository"
    
    /**
     * 用户信息缓存 - 用于控制fetchUserInfo的频率
     */
    private val lastFetchTimes = ConcurrentHashMap<String, Long>()
    
    /**
     * 检查用户信息缓存是否过期
     * @return true 表示已过期需要刷新，false 表示未过期
     */
    fun canFetchUserInfo(userId: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastFetchTime = lastFetchTimes[userId]
        // abs also treats a clock that moved backwards as elapsed time; e.g. last 1000, now 1500
        // gives 500, not over 800, so false.
        val canFetch = (lastFetchTime == null || kotlin.math.abs(currentTime - lastFetchTime) > 800)
        RepositoryLog.logWithFlag(canFetch, "canFetchUserInfo()---   canFetch = ", TAG)
        // The time is stored even when refused, so calls every 500 ms keep returning false
        // indefinitely.
        lastFetchTimes[userId] = currentTime
        return canFetch
    }
    
    /**
     * 根据用户ID获取用户信息并更新到数据库
     * 此方法作为核心方法处理数据异步加载逻辑
     * 
     * @param userId 用户ID
     * @param onSuccess 数据加载并更新到数据库成功后的UI回调
     */
    suspend fun fetchUserInfo(
        from: String,
        userId: String,
        onSuccess: (user: User, userInfoPB: LobbyProto.UserPB) -> Unit = { _, _ -> },
        onFailed: () -> Unit = {},
    ){
        LogUtil.info(TAG,"fetchUserInfo()--- userId = $userId  come in from = $from")
        if(!LoginUtil.hasApiToken()){
            LogUtil.info(TAG,"fetchUserInfo()---   come in from = $from , but not login , do nothing")
            // Without a token neither onSuccess nor onFailed is invoked.
            return
        }
        val response = ApiServices.api.getUserInfo(userId)
        val apiResult = processApiResponse(response)
        if (apiResult is ApiResult.Success) {
            val userInfoPB = apiResult.data
            // 创建用户对象
            val user = ProtoMapper.toUser(userInfoPB, true).apply {
                fetchUserInfoTime = System.currentTimeMillis()
            }

            // 更新数据库
            AppUserManager.updateUserForFetchUserOnline(user)
            
            // 数据加载成功，在主线程通知UI
            withContext(Dispatchers.Main) {
                onSuccess(user, userInfoPB)
            }
            // Posted after onSuccess returns, back on the caller's dispatcher rather than Main.
            RxBus.getInstance().subject.onNext(UserInfoEvent(userInfoPB))
        }else{
            // 数据加载失败，在主线程通知UI
            withContext(Dispatchers.Main) {
                // Any result other than ApiResult.Success lands here.
                onFailed()
            }
        }
    }
}
