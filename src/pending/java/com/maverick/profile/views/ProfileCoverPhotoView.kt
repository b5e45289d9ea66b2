/*
 * Shows a user's cover photos in a horizontal list that snaps one photo per swipe, and opens the
 * photo-edit page on tap when the shown user is the current user. setData stores the user id,
 * refills the shared pictures list, refreshes the adapter and re-binds the indicator. The
 * empty-space view is visible only when setData gets no urls. setRecyclerViewScrollEnable shows a
 * tap-catching overlay while scrolling is off.
 */
package com.maverick.profile.views

import adapters.CoverPhotoAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.maverick.base.modules.AlbumModule
import com.maverick.lobby.R
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.setVisible

class ProfileCoverPhotoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * This list is passed to CoverPhotoAdapter in init. setData refills this same instance in
     * place and then calls notifyDataSetChanged.
     */
    private val pictures = ArrayList<String>()

    private var currentPosition = 0

    /**
     * Set to an empty string at the end of init and replaced by each setData call. isMe compares
     * this value with the current user when a click arrives.
     */
    private var userId: String

    private var clickListener: CoverPhotoAdapter.OnPhotoClickListener = object : CoverPhotoAdapter.OnPhotoClickListener {
        override fun onPhotoClick() {
            if (isMe()) {
                AlbumModule.getService().launchPhotoEditPage(context)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_cover_photo, this, true)

        setListener()

        findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).apply {
            setHasFixedSize(true)
            val adapter = CoverPhotoAdapter(context, pictures, clickListener)
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The snap helper stops a fling on one whole cover photo.
            PagerSnapHelper().attachToRecyclerView(this)
        }
        userId = ""
    }

    private fun setListener() {
        val openPhotoEdit = {
            if (isMe()) {
                AlbumModule.getService().launchPhotoEditPage(context)
            }
        }
        findViewById<View>(R.id.viewEmptyPhotoSpace).let {
            // Both tap targets use a 500 ms debounce. The overlay's listener calls back into this
            // view's isMe at click time, so it follows the latest setData.
            it.setOnClickListener(DebouncedClickListener(false, it, 500L, false, openPhotoEdit))
        }
        findViewById<View>(R.id.viewNotScrollRecyclerView).let {
            it.setOnClickListener(DebouncedPhotoEditClickListener(false, it, 500L, false, this))
        }
    }

    fun isMe() : Boolean {
       return UserManager.isCurrentUser(userId)
    }

    fun setData(urls: List<String>, userId: String) {
        this.userId = userId
        val emptyPhotoSpace: View = findViewById<View>(R.id.viewEmptyPhotoSpace)
        setVisible(emptyPhotoSpace, urls.isEmpty())
        pictures.clear()
        pictures.addAll(urls)
        findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).adapter?.notifyDataSetChanged()
        findViewById<FixRecyclerViewIndicator>(R.id.viewIndicatorCoverPhoto).setRecyclerView(findViewById(R.id.recyclerViewCoverPhoto))
    }

    fun setRecyclerViewScrollEnable(enable: Boolean) {
        // The overlay view is shown while scrolling is disabled
        setVisible(findViewById<View>(R.id.viewNotScrollRecyclerView), !enable)
        val indicatorCoverPhoto : FixRecyclerViewIndicator = findViewById(R.id.viewIndicatorCoverPhoto)
        // While scrolling is enabled, one photo hides the indicator and three photos show it.
        // While scrolling is disabled, the indicator is hidden for any count.
        setVisible(indicatorCoverPhoto, pictures.isNotEmpty() && pictures.size > 1 && enable)
    }
}
