/*
 * Renders one calendar day cell from a DayItem. It sets the cell's visibility and day number, then
 * asks MemoryDataManager for that day's feeds. Only when feeds exist is the picture stub inflated
 * and filled with the first frame of the first feed's video. The picture is hidden at the start of
 * every update, so a reused cell for an empty day shows no stale thumbnail.
 */
package com.maverick.memory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.RoundImageView
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.memory.manager.MemoryDataManager
import memory.calendar.DayItem

class MemoryMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the ViewStub is first inflated; it is then kept so later updates can hide
     * or show the same image.
     */
    var imageMemoryPicture: RoundImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_memory_month, this, true)
    }

    fun update(data: DayItem) {
        setVisible(data.isVisible)
        // 每天
        findViewById<ShapeView>(R.id.textMonthDay).text = "${data.dayOfMonth}"

        // 默认都隐藏，下面判断是否需要填充数据。
        imageMemoryPicture?.setVisible(false)

        LogUtil.debugWithTag("MemoryMonthView", " -->calendar dayId = ${data.dayId}")

        // 有Memory数据,加载对应的缩略图
        val feedsOnDate = MemoryDataManager.getFeedsOnDate(data.dayId)
        // memory数据
        if (feedsOnDate.isNullOrEmpty()) {
            // An empty day keeps the picture hidden and skips loading entirely.
            return
        }

        LogUtil.debugWithTag("MemoryMonthView", " -->calendar 显示Memory = $feedsOnDate")

        // On a cell's first update this is still null, so visibility comes from the newly inflated
        // view instead.
        imageMemoryPicture?.setVisible(true)
        this.inflateViewStub<RoundImageView>(
            findViewById<ViewStub>(R.id.viewStubMemoryPicture),
            R.id.imageMemoryPicture
        )?.also {
            imageMemoryPicture = it
            // frame(0L) decodes the video at time zero into a still bitmap. Only the first feed of
            // the day is used.
            Glide.with(it.context).asBitmap().frame(0L)
                .load(feedsOnDate.firstOrNull()?.media?.video).into(it)
        }
    }
}
