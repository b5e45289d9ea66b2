/*
 * Hands a share payload to one of two share screens, first copying its media when the payload
 * comes from the peek source. For a peek-source entity launched from a BaseActivity,
 * launchSendToActivity copies the four linked media files into AppConfig.sendToDir on an IO
 * coroutine, registers each copy with FileCacheManager, then returns to the main thread and calls
 * routeToSendTo. Every other case routes at once with the entity unchanged. routeToSendTo picks
 * the translucent or normal route from the entity and passes the entity along as a parcelable.
 */
package com.maverick.sendto

import android.app.Activity
import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.AppConfig
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.isFromPeekSource
import com.maverick.base.entity.snapshot.isSendToTranslucentTheme
import com.maverick.base.modules.sendto.ISendToProvider
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.delegate.CopyListeners
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered under a route path so the provider can be looked up through the router; init is
 * empty, so nothing needs to be set up before use.
 */
@Route(path = "/sendto/service")
class SendToProvider : ISendToProvider {

    override fun init(context: Context?) {

    }

    /**
     * 跳转分享界面
     */
    override fun launchSendToActivity(context: Activity, entity: SendToDataEntity?) {
        if(entity != null && entity.isFromPeekSource()){
            // Copying needs the activity's lifecycleScope, so any Activity that is not a
            // BaseActivity skips the copy and routes with the original paths.
            if(context is BaseActivity){
                // The coroutine is bound to the activity's lifecycle, so if the activity is
                // destroyed before copying ends, the work is cancelled and no routing happens.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    // 1.将这个 SendToDataEntity 实体对象中关联到的 4个 多媒体文件 copy到 本 App的安全目录中。
                    // 2.将安全目录中的对应文件 添加到 缓存管理中。到时候 让缓存管理方去 回收清掉。
                    val rearVideoPath = entity.rearVideoPath ?: ""
                    val rearCoverPath = entity.rearCoverPath ?: ""
                    val frontVideoPath = entity.frontVideoPath ?: ""
                    val frontCoverPath = entity.frontCoverPath ?: ""

                    // SendTo 安全目录
                    val sendToDir = AppConfig.sendToDir
                    // The result of mkdirs is not checked; if the folder cannot be made, the
                    // copies below fail and their paths stay blank.
                    if (!sendToDir.exists()) {
                        sendToDir.mkdirs()
                    }

                    /// ============================================================= rear video
                    val rearVideoFile = File(rearVideoPath)
                    var rearVideoPathCopy = ""
                    // A null or missing source fails exists(), so its copy path stays blank and
                    // that file is skipped.
                    if(rearVideoFile.exists()){
                        // The name is a prefix, the current millis and the source's extension, so
                        // clip.mp4 at time 1000 gives RollCall_RearVideo_1000.mp4; the distinct
                        // prefixes keep the four names apart even when the millis match.
                        rearVideoPathCopy = sendToDir.absolutePath + File.separator +
                                "RollCall_RearVideo_" + System.currentTimeMillis() + "." + rearVideoFile.extension
                        // A false result from the copy clears the path, so that file is neither
                        // put into the entity nor registered with the cache.
                        if(!FileUtils.copy(rearVideoFile, File(rearVideoPathCopy), CopyListeners.defaultListener)){
                            rearVideoPathCopy = ""
                        }
                    }
                    /// ============================================================= rear cover
                    val rearCoverFile = File(rearCoverPath)
                    var rearCoverPathCopy = ""
                    if(rearCoverFile.exists()){
                        rearCoverPathCopy = sendToDir.absolutePath + File.separator +
                                "RollCall_RearCover_" + System.currentTimeMillis() + "." + rearCoverFile.extension
                        if(!FileUtils.copy(rearCoverFile, File(rearCoverPathCopy), CopyListeners.defaultListener)){
                            rearCoverPathCopy = ""
                        }
                    }
                    /// ============================================================= front video
                    val frontVideoFile = File(frontVideoPath)
                    var frontVideoPathCopy = ""
                    if(frontVideoFile.exists()) {
                        frontVideoPathCopy = sendToDir.absolutePath + File.separator +
                                "RollCall_FrontVideo_" + System.currentTimeMillis() + "." + frontVideoFile.extension
                        if(!FileUtils.copy(frontVideoFile, File(frontVideoPathCopy), CopyListeners.defaultListener)){
                            frontVideoPathCopy = ""
                        }
                    }
                    /// ============================================================= front cover
                    val frontCoverFile = File(frontCoverPath)
                    var frontCoverPathCopy = ""
                    if(frontCoverFile.exists()){
                        frontCoverPathCopy = sendToDir.absolutePath + File.separator +
                                "RollCall_FrontCover_" + System.currentTimeMillis() + "." + frontCoverFile.extension
                        if(!FileUtils.copy(frontCoverFile, File(frontCoverPathCopy), CopyListeners.defaultListener)){
                            frontCoverPathCopy = ""
                        }
                    }

                    /// 这些文件 都复制完了之后，
                    if(rearVideoPathCopy.isNotBlank() && rearCoverPathCopy.isNotBlank() && frontVideoPathCopy.isNotBlank() && frontCoverPathCopy.isNotBlank()){
                        LogUtil.info("ChatProvider", "launchSendToActivity()---   rearVideoPathCopy = $rearVideoPathCopy" +
                                " && rearCoverPathCopy = $rearCoverPathCopy && frontVideoPathCopy = $frontVideoPathCopy" +
                                " && frontCoverPathCopy = $frontCoverPathCopy")

                        /// 重写 entity 中对应的成员变量
                        entity.rearVideoPath = rearVideoPathCopy
                        entity.rearCoverPath = rearCoverPathCopy
                        entity.frontVideoPath = frontVideoPathCopy
                        entity.frontCoverPath = frontCoverPathCopy
                    }

                        /// 将缓存过期时间更新为 8天
                        val newExpiredTime = System.currentTimeMillis() + 8 * 24 * 60 * 60 * 1000
                        // Runs for each copy that got a path; each gets the same expiry, 8 *
                        // 24 * 60 * 60 * 1000 = 691,200,000 ms after now, which still fits in an
                        // Int.
                        if(rearVideoPathCopy.isNotBlank()){
                            FileCacheManager.updateFileCache(rearVideoPathCopy, newExpiredTime)
                        }
                        if(rearCoverPathCopy.isNotBlank()){
                            FileCacheManager.updateFileCache(rearCoverPathCopy, newExpiredTime)
                        }
                        if(frontVideoPathCopy.isNotBlank()){
                            FileCacheManager.updateFileCache(frontVideoPathCopy, newExpiredTime)
                        }
                        if(frontCoverPathCopy.isNotBlank()){
                            FileCacheManager.updateFileCache(frontCoverPathCopy, newExpiredTime)
                        }
                    // Routing starts an activity, so it runs back on the main thread once the IO
                    // work is done.
                    withContext(Dispatchers.Main) {
                        routeToSendTo(entity)
                    }
                }
            }else{
                routeToSendTo(entity)
            }
        }else{
            // Reached for a null entity or one not from the peek source, which is routed without
            // any copying.
            LogUtil.info("ChatProvider", "launchSendToActivity()---   ahead")
            routeToSendTo(entity)
        }
    }


    /**
     * Callable directly to skip the copy step; a null entity is allowed and goes to the normal
     * route.
     */
    fun routeToSendTo(entity: SendToDataEntity?){
        // 根据 entity 判断需不需要打开 透明主题的 分享界面
        if(entity != null && entity.isSendToTranslucentTheme()){
            // Both routes pass the entity under the same key, so the receiving screen reads it the
            // same way whichever theme is chosen.
            ARouterLazyInitDelegate.instance.build("/sendto/sendtotrans")
                .withParcelable("arg_send_to_data_entity", entity)
                .navigation()
        }else{
            ARouterLazyInitDelegate.instance.build("/sendto/sendto")
                .withParcelable("arg_send_to_data_entity", entity)
                .navigation()
        }
    }
}
