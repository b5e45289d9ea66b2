/*
 * Builds and drives a sticker picker grid. The init block wires a three-column GridLayoutManager
 * and a SectionedRecyclerViewAdapter into the given RecyclerView. Callers then add sections:
 * favorites through addFavSection2 and the main list through addNormalSection. Sections appear in
 * the order these calls are made, because each addSection call appends after the existing ones. A
 * section built while mode is 4 receives the mode, and the others use the StickerSection
 * constructor without it. While a sticker is pressed, showPreview2 shows an enlarged copy above it
 * in a PopupWindow created on first use, and dismissPreview hides it.
 */
package com.maverick.chat.mutablechattool.present

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.maverick.base.thirdparty.GlideUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.FavSticker
import com.maverick.base.proto.Sticker
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.lobby.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

open class StickerListPresenter(

    private val context: Context,
    private var mode: Int,
    internal val recyclerView: RecyclerView,
    private val listener: StickerSection.StickerActionListener,
) {

    private val logTag = "StickerListPresent"

    internal val adapter = SectionedRecyclerViewAdapter()

    /**
     * Holds the last section built by addNormalSection with a positive size; each such call
     * replaces it.
     */
    private var hotSection: StickerSection? = null

    /**
     * The grid layout manager and the span lookup both use this column count, so a full-width row
     * takes exactly all columns.
     */
    private var spanCount = 3



    /**
     * Created on the first preview and reused by every later one.
     */
    private var popupWindow: PopupWindow? = null

    init {
        val randomSticker = Sticker()
        randomSticker.id = "Random_XX"

        val layoutManager = GridLayoutManager(context, spanCount)

        DensityUtil.dpToPx(8f)

        // Example with three columns: a row whose remainder is 0 or 5 returns 3 and fills the
        // width, while sticker items return 1 each, so three stickers sit side by side.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                // section view types 0 and 5 take the whole row
                val sectionItemViewType =
                    adapter.getItemViewType(position) % 6

                when (sectionItemViewType) {

                    0 -> {
                        return spanCount
                    }
                    5 -> {
                        return spanCount
                    }

                    else -> {
                        return 1
                    }
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }


    /**
     * Collects favorites from GifListManager.favStickerMap and falls back to favStickerList only
     * when the map is empty. Entries without a stickerPB are skipped, and a repeated stickerId
     * keeps only the first entry seen. When no sticker is left, no section is added.
     */
    open fun addFavSection2() {
        // 我的收藏
        val favStickers = arrayListOf<Sticker>()
        // Records the stickerIds already taken, so each sticker appears only once in favStickers.
        val favStickerIds = ConcurrentHashMap<String, FavSticker>()



        var tempStickerMap = GifListManager.favStickerMap
        if (tempStickerMap.isNotEmpty()) {
            tempStickerMap.values.forEach {
                it.stickerPB?.let { stickerPb ->
                    val hasKey = favStickerIds.containsKey(it.stickerId)
                    if (!hasKey) {
                        favStickers.add(stickerPb)
                        favStickerIds[it.stickerId] = it
                    }
                }

            }
        } else {
            if (GifListManager.favStickerList.size > 0) {
                GifListManager.favStickerList.forEach {
                    it.stickerPB?.let { stickerPb ->
                        val hasKey = favStickerIds.containsKey(it.stickerId)
                        if (!hasKey) {
                            favStickers.add(stickerPb)
                            favStickerIds[it.stickerId] = it
                        }
                    }
                }
            }
        }


        if (favStickers.size <= 0) {
            return
        }
        LogUtil.info(logTag, "addFavSection()---  favStickers.size = ${favStickers.size}")


        // Reverses the collected order, so a collection of [A, B] shows B first.
        Collections.reverse(favStickers)
        var favoriteCategory = StickerCategory(
            "我的收藏",
            0,
            R.string.chat_common_favorites,
            R.drawable.ic_gif_star_selected,
        )
        favoriteCategory.stickers.addAll(favStickers)
        // Only mode 4 passes the mode on to the section; the else branch uses the constructor
        // without it.
        if (mode == 4) {
            adapter.addSection(
                "我的收藏",
                StickerSection(
                    context,
                    mode,
                    favoriteCategory,
                    listener,
                    adapter
                )
            )
        } else {
            adapter.addSection(
                "我的收藏",
                StickerSection(
                    context,

                    favoriteCategory,
                    listener,
                    adapter
                )
            )
        }


    }


    /**
     * Appends the main sticker section. isHot only chooses the title string and icon, and both are
     * -1 when isHot is false. The size argument decides whether the section is empty; the length
     * of hotList does not.
     */
    fun addNormalSection(isHot: Boolean, hotList: List<Sticker>, size: Int) {
        val normal: StickerCategory
        if (isHot) {
            normal = StickerCategory(
                "普通表情",
                1,
                R.string.chat_common_hot,
                R.drawable.ic_gif_hot,
            )

        } else {
            normal = StickerCategory(
                "普通表情",
                1,
                -1,
                -1,
            )
        }

        // A size of zero or less adds a section in the EMPTY state and ignores hotList; hotSection
        // keeps its previous value.
        if (size <= 0) {
            if (mode == 4) {
                val section = StickerSection(
                    context,
                    mode,
                    normal,
                    listener,
                    adapter
                )
                section.setState(Section.State.EMPTY)
                adapter.addSection("普通表情", section)
            } else {
                val section = StickerSection(
                    context,

                    normal,
                    listener,
                    adapter
                )
                section.setState(Section.State.EMPTY)
                adapter.addSection("普通表情", section)
            }


        } else {
            if (mode == 4) {
                hotSection = StickerSection(
                    context,
                    mode,
                    normal,
                    listener,
                    adapter
                )
            } else {
                hotSection = StickerSection(
                    context,

                    normal,
                    listener,
                    adapter
                )
            }

            // The section is marked LOADED and the category is filled before addSection, so the
            // section already holds the stickers when it joins the adapter.
            hotSection?.setState(Section.State.LOADED)
            normal.addAll(hotList)
            adapter.addSection("普通表情", hotSection)
        }
    }

    /**
     * Shows [sticker] enlarged over the grid while the finger rests on it; a move onto another
     * sticker swaps the preview. The random item has nothing to preview.
     */
    fun showPreview2(view: View, stickerId: String?, sticker: Sticker, isRandom: Boolean, imageUrl: String?) {
        if (isRandom || imageUrl.isNullOrEmpty()) return
        val size = DensityUtil.dpToPx(160f)
        // The window is built once as a 160dp square and is not focusable. It is also marked
        // untouchable, so it receives no touch events.
        val window = popupWindow ?: PopupWindow(ImageView(context), size, size, false).also {
            it.isTouchable = false
            popupWindow = it
        }
        val image = window.contentView as ImageView
        // The image tag holds the shown stickerId. A repeated call for the sticker already on
        // screen returns early and skips the reload and repositioning.
        if (image.tag == stickerId && window.isShowing) return
        image.tag = stickerId
        GlideUtils.with(image).load(imageUrl).into(image)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Centers the window over the view, with its bottom edge at the view's top. For example, a
        // view at x 300 with width 100 and a size of 480 gives x = 300 + 50 - 240 = 110 and y =
        // top - 480.
        val x = location[0] + view.width / 2 - size / 2
        val y = location[1] - size
        // A window that is already shown is only moved; showAtLocation is needed the first time
        // and after a dismiss.
        if (window.isShowing) {
            window.update(x, y, size, size)
        } else {
            window.showAtLocation(recyclerView, Gravity.NO_GRAVITY, x, y)
        }
        LogUtil.info(logTag, "showPreview2()---  stickerId = ${sticker.id}")
    }

    /** Hides the enlarged sticker, if shown. */
    fun dismissPreview() {
        popupWindow?.dismiss()
    }
}
