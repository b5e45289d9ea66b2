/*
 * Declares an ARouter service for Snap UI work. It downloads Snap and Peek files, keeps a cache
 * that maps a URL to a local file path, tracks read status and opens the Peek preview. The cache
 * is written through the two updateDownloadFileCache overloads, which differ only in whether a
 * thumbnail URL and path are stored with the main file. It is read through getDownloadFileByUrl
 * and isFileDownloaded, and cleared per URL or reset as a whole. The companion object holds the
 * preview route and its extra keys.
 */
package com.maverick.base.modules.snap_ui

import android.app.Activity
import android.view.View

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.PeekPreviewData

/**
 * desc   : 此 Provider用于对外提供 Snap UI相关的服务
 */
interface ISnapUIProvider : IProvider {

    /**
     * 下载指定Snap消息对应的文件
     */
    fun downloadSnapFile(snapChatData: Chat)

    /**
     * 更新本地文件下载情况
     */
    fun updateDownloadFileCache(url: String, downloadFilePath: String, thumbUrl: String, thumbFilePath: String)

    /**
     * 更新本地文件下载情况
     */
    fun updateDownloadFileCache(url: String, downloadFilePath: String)

    /**
     * 通过URL获取本地缓存文件的 PATH
     */
    fun getDownloadFileByUrl(url: String): String

    /**
     * 判断URL对应的文件是否已下载
     */
    fun isFileDownloaded(url: String): Boolean

    /**
     * 更新指定消息的已读状态
     */
    fun updateSnapIsReadStatus(chat: Chat)

    /**
     * 删除本地缓存的文件
     */
    fun clearDownloadFileCache(url: String)

    /**
     * 重置一下 Snap下载管理器内部的一些缓存
     */
    fun resetSnapDownloadManager()

    /**
     * 判断Peek是否已读
     */
    fun isPeekRead(id: String?): Boolean

    /**
     * 判断指定已读Peek的文件是否已下载
     */
    fun isPeekFileDownloaded(snapChatData: Chat):Boolean

    /**
     * 初始化Peek的业务相关 保证业务内逻辑正常执行
     */
    fun peekBusinessInit()

    /**
     * 重置下载管理类数据
     */
    fun resetReadPeekManager()

    /**
     * 下载新Peek文件
     */
    fun downloadNewPeekFile(snapChatData: Chat)

    /**
     * 打开 Peek的预览进行选择
     */
    fun launchSnapShotPreviewActivity(activity: Activity, previewData: PeekPreviewData,view: View)

    /**
     * Besides the path strings and extra keys, there are three distinct animation codes, 1 to 3,
     * typed as plain Int. Nothing in the type stops a caller from passing some other value under
     * ARG_SNAP_VIEW_ANIM.
     */
    companion object {

        //Peek预览页面
        const val SNAP_PREVIEW_PATH = "/snap_ui/preview"

        //SnapUI Provider
        const val SNAP_UI_SERVICE = "/snap_ui/service"

        //启动Peek预览所需的参数
        const val ARG_PREVIEW_DATA = "arg_preview_data"
        //从下至上的动画
        const val SHOW_ANIM_FROM_BOTTOM_TO_TOP = 2
        //从上至下的动画
        const val SHOW_ANIM_FROM_TOP_TO_BOTTOM = 1
        //从右至左的动画
        const val SHOW_ANIM_FROM_RIGHT_TO_LEFT = 3
        //选择进入下一页面所需的动画
        const val ARG_SNAP_VIEW_ANIM = "arg_snap_view_anim"
    }

}
