/*
 * Detects screenshots by watching the MediaStore image tables. startListen registers one
 * MediaStoreObserver for the internal images URI and one for the external images URI, both
 * dispatching on the main looper. On each change the observer queries the newest row by _ID, reads
 * its path, date taken and size, and passes them to handleMediaRow. handleMediaRow accepts the row
 * only when checkScreenShot finds a keyword in the path, and it publishes a RoomScreenshotEvent
 * plus a TakeScreenshot analytics event at most once per 2000 ms. The throttle state is shared:
 * checkScreenShot writes lastEventDelta as a side effect, and handleMediaRow reads it right after.
 */
package com.maverick.common.utils.screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import app.lobby.event.RoomScreenshotEvent
import java.util.Locale

object ScreenShotListenManager {

    /**
     * Passed to both observers so that onChange runs on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each keyword is matched as a substring of the lower-cased path, so "screenshot" also covers
     * names like "my_screenshot_1".
     */
    private val SCREENSHOT_KEYWORDS = arrayOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap",

        "Screenshots",
    )

    /**
     * Only these three columns are requested, which affects the width and height lookups in
     * onChange.
     */
    private val MEDIA_PROJECTION = arrayOf(
        MediaStore.Images.ImageColumns._ID,  //id
        MediaStore.Images.ImageColumns.DATA,  //图片路径
        MediaStore.Images.ImageColumns.DATE_TAKEN // 时间
    )

    /**
     * Emptied in startListen and when the app goes to the background.
     */
    val handledPaths: MutableList<String> = ArrayList() // 记录最近已处理截屏照片

    /**
     * 检测到截屏之后，处理相关逻辑
     */
    fun handleMediaRow(path: String, dateTaken: Long, width: Int, height: Int) {
        // The keyword check must come first, because it refreshes lastEventDelta, which the
        // throttle below reads.
        if (checkScreenShot(path)) {
            LogUtil.debugWithTag(
                "ScreenShotListenManager",
                "handleMediaRowData: ===>" +
                        AppForegroundTracker.isInBackground + "---" + lastEventDelta
            )


            // For example, lastHandleTime starts at 0, so the first match passes. A second match
            // 1500 ms later is dropped. Since lastHandleTime is only moved here, a third match at
            // 2500 ms passes.
            if (lastEventDelta > 2000) {

                // Set before publishing, so the next delta is measured from this accepted
                // screenshot.
                lastHandleTime = System.currentTimeMillis()
                RxBus.getInstance().publish(RoomScreenshotEvent(path))
                //埋点
                if (TopPageNameResolver.getTopPageName().isNotEmpty()) {
                    // An empty page name skips only the analytics event; the RoomScreenshotEvent
                    // above is published regardless.
                    val pageName = TopPageNameResolver.getTopPageName()
                    // 检查页面名称是否为空
                    if (!TextUtils.isEmpty(pageName)) {
                        // 构建要发送给 Amplitude 的 JSON 对象
                        val properties = AmplitudeTracker.toJsonObject(
                            "page" to pageName
                        )

                        // 发送事件到 Amplitude
                        AmplitudeTracker.track("TakeScreenshot", properties)

                        // 记录发送事件的日志
                        LogUtil.info(
                            OthersAmp.TAG,
                            "takeScreenshotReport()---  " +
                                    properties
                        )
                    }
                }

            }
        }


    }

    /**
     * Milliseconds since the last accepted screenshot, written by checkScreenShot on a keyword
     * match.
     */
    var lastEventDelta = 0L
    /**
     * Time of the last published screenshot event, or 0 until the first one.
     */
    var lastHandleTime = 0L
    /**
     * Returns false for an empty path or when no keyword matches, leaving lastEventDelta as it
     * was.
     */
    private fun checkScreenShot(path: String): Boolean {

        if (!TextUtils.isEmpty(path)) {
            for (keyWord in SCREENSHOT_KEYWORDS) {
                if (path.lowercase(Locale.getDefault()).contains(keyWord)) {
                    lastEventDelta = System.currentTimeMillis() - lastHandleTime
                    return true
                }
            }
        }


        return false
    }

    /**
     * With inJustDecodeBounds set, only the image header is read and no bitmap is allocated. If
     * the file cannot be decoded, BitmapFactory leaves both sizes at -1.
     */
    fun decodeImageSize(path: String): Point {
        val option = BitmapFactory.Options()
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, option)
        return Point(option.outWidth, option.outHeight)
    }

    /**
     * Kept so that AppBackFrontSwitchConsumer can unregister them; these are null when not
     * listening.
     */
    internal var internalObserver: MediaStoreObserver? = null
    internal var externalObserver: MediaStoreObserver? = null

    /**
     * 开始监听
     */
    fun startListen() {

        LogUtil.debugWithTag("ScreenShotListenManager", "startListen: ====>")


        handledPaths.clear()
        System.currentTimeMillis()

        internalObserver = MediaStoreObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI, mainHandler
        )

        externalObserver = MediaStoreObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mainHandler
        )

        // notifyForDescendants is true, so changes to individual image rows under the URI also
        // trigger onChange.
        AppContext.getContext().contentResolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            true,
            internalObserver!!
        )

        AppContext.getContext().contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            externalObserver!!
        )
    }

    /**
     * 媒体内容观察者(观察媒体数据的改变)
     */
    class MediaStoreObserver internal constructor(
        private val contentUri: Uri,
        handler: Handler?
    ) : ContentObserver(handler) {
        /**
         * Each notification re-queries contentUri and looks only at the first row of the result,
         * which is the image with the highest _ID.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            LogUtil.debugWithTag("ScreenShotListenManager", "onChange: ===>")

            var cursor: Cursor? = null
            try {
                // On Android 11 and later, the limit and sort go through a query-argument bundle.
                // Older versions append "limit 1 offset 0" to the sort string. Either way, only
                // the newest row is read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    var queryArgs = Bundle()
                    queryArgs.putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
                    )
                    queryArgs.putInt(
                        ContentResolver.QUERY_ARG_LIMIT,
                        2,  //获取前两条数据
                    )
                    queryArgs.putInt(
                        ContentResolver.QUERY_ARG_OFFSET,
                        0,
                    )
                    queryArgs.putString(
                        ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                        MediaStore.Images.Media._ID + " DESC"
                    )

                    //检查media表图片的数据变化
                    cursor = AppContext.getContext().contentResolver.query(
                        contentUri,
                        MEDIA_PROJECTION,
                        queryArgs,
                        null
                    )
                } else {
                    //检查media表图片的数据变化
                    cursor = AppContext.getContext().contentResolver.query(
                        contentUri,
                        MEDIA_PROJECTION,
                        null,
                        null,
                        MediaStore.Images.ImageColumns._ID + " DESC" + " limit 1 offset 0"
                    );
                }


                // 处理监听到的资源媒体表数据更新
                if (cursor == null) {
                    // 没有需要监听的媒体资源变更数据，返回处理
                    LogUtil.debugWithThread("ScreenShotListenManager", "Deviant logic.")
                    return;
                }
                // An empty result returns here, and the finally block still closes the cursor.
                if (!cursor.moveToFirst()) {
                    // 媒体资源列表无数据，返回处理
                    LogUtil.debugWithTag("ScreenShotListenManager", "Cursor no data.")
                    return;
                }

                // 截屏图片绝对路径列索引
                val dataColumnIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

                // 截屏图片添加时间列索引

                val dateTakenColumnIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)

                // 截屏图片宽度列索引
                val widthColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)

                // 截屏图片高度列索引
                val heightColumnIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)

                // 图片绝对路径值
                val imgAbsolutePath = cursor.getString(dataColumnIndex)

                // 截屏图片添加时间
                val dateTaken = cursor.getLong(dateTakenColumnIndex)

                val width: Int
                val height: Int
                // The projection has no WIDTH or HEIGHT column, so these indexes come back as -1
                // and the size is decoded from the file at imgAbsolutePath.
                if (widthColumnIndex >= 0 && heightColumnIndex >= 0) {
                    // 截屏图片宽度
                    width = cursor.getInt(widthColumnIndex)

                    // 截屏图片高度
                    height = cursor.getInt(heightColumnIndex)
                } else {
                    // 查询结果没有宽高列时，从图片文件读取尺寸
                    val size = decodeImageSize(imgAbsolutePath)
                    width = size.x
                    height = size.y
                }


                // Any exception from the query or the column reads is caught below and only
                // logged.
                handleMediaRow(imgAbsolutePath, dateTaken, width, height)


            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.debugWithThread(
                    "ScreenShotListenManager",
                    "handleMediaContentChange: ====>Exception=" + e.message
                )
            } finally {
                // 关闭游标
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
        }

    }
}
