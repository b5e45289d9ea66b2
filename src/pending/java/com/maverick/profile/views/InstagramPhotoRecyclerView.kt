/*
 * A horizontal carousel of Instagram media entries that settles on one item at a time. Each of the
 * three constructors sets up the same owned adapter over mediaInfos, a horizontal
 * LinearLayoutManager and a PagerSnapHelper, so the view is ready however it is inflated. setData
 * then replaces the list contents in place and tells the adapter to rebind.
 */
package com.maverick.profile.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.InstagramMediaInfo
import adapters.InstagramPhotoAdapter

@SuppressLint("ViewConstructor")
class InstagramPhotoRecyclerView : RecyclerView {

    /**
     * The adapter holds this same list object, so setData changes its contents instead of giving
     * the adapter a new list.
     */
    private val mediaInfos = ArrayList<InstagramMediaInfo>()

    private var instagramPhotoAdapter: InstagramPhotoAdapter = InstagramPhotoAdapter(mediaInfos)

    private var pagerSnapHelper = PagerSnapHelper()

    constructor(context: Context) : super(context) {
        adapter = instagramPhotoAdapter
        // A fixed size tells RecyclerView that content changes do not resize the view itself, so
        // updates can skip a full relayout.
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        isNestedScrollingEnabled = false
        // The snap helper settles each fling or drag on a single item instead of stopping partway
        // between two.
        pagerSnapHelper.attachToRecyclerView(this)
    }

    /**
     * @param list Loading this information into views.
     */
    fun setData(list: List<InstagramMediaInfo>) {
        // An empty list is notified too, so rows already on screen are removed.
        this.mediaInfos.clear()
        this.mediaInfos.addAll(list)
        instagramPhotoAdapter.notifyDataSetChanged()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        adapter = instagramPhotoAdapter
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        isNestedScrollingEnabled = false
        pagerSnapHelper.attachToRecyclerView(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = instagramPhotoAdapter
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        isNestedScrollingEnabled = false
        pagerSnapHelper.attachToRecyclerView(this)
    }

}
