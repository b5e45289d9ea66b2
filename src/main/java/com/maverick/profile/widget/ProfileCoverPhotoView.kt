/*
 * Shows cover photo URLs as a square, horizontally paging carousel with a page indicator, and
 * opens the photo edit page on taps when the shown user is the current user. setData fills the
 * list the adapter was built on and rebinds the indicator. setRecyclerViewScrollEnable toggles a
 * blocking overlay and the indicator, and bindListener must be called for taps on the empty space
 * or overlay to work.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.maverick.base.kotlin_ext.setOnClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.AlbumModule
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.profile.adapter.ProfilePicturesAdapter

class ProfileCoverPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is the same list instance given to the adapter, so setData changes it in place and then
     * notifies the adapter.
     */
    private val pictures = arrayListOf<String>()
    private var clickListener = object : ProfilePicturesAdapter.OnItemClickListener {
        override fun onItemClick() {
            goSelfPhotoEdit()
        }
    }
    private var userId = ""
    private var currentPosition: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_cover_photo, this, true)
        findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).apply {
            setHasFixedSize(true)
            adapter = ProfilePicturesAdapter(context, pictures, clickListener)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Snapping makes each swipe settle on exactly one photo.
            PagerSnapHelper().attachToRecyclerView(this)
        }.also {
            userId = ""
        }
    }

    private fun goSelfPhotoEdit() {
        if (isMe()) {
            AlbumModule.service.launchPhotoEditPage(context)
        }
    }

    fun bindListener() {
        findViewById<View>(R.id.viewEmptyPhotoSpace).setOnClickListener(500L) {
            goSelfPhotoEdit()
        }

        findViewById<View>(R.id.viewNotScrollRecyclerView).setOnClickListener(500L) {
            goSelfPhotoEdit()
        }
    }

    fun isMe(): Boolean {
        return UserManager.isCurrentUser(userId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for the height as well, so the view always measures as a square
        // of its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setData(urls: List<String>, userId: String) {
        this.userId = userId
        // The empty placeholder shows only when there are no URLs.
        findViewById<View>(R.id.viewEmptyPhotoSpace).setVisible(urls.isEmpty())
        pictures.clear()
        pictures.addAll(urls)
        findViewById<RecyclerView>(R.id.recyclerViewCoverPhoto).adapter?.notifyDataSetChanged()
        findViewById<FixRecyclerViewIndicator>(R.id.viewIndicatorCoverPhoto).setRecyclerView(
            findViewById(
                R.id.recyclerViewCoverPhoto
            )
        )
    }

    fun setRecyclerViewScrollEnable(scrollEnabled: Boolean) {
        // The overlay covers the carousel when scrolling is disabled; the indicator needs at least
        // two pictures and scrolling enabled.
        findViewById<View>(R.id.viewNotScrollRecyclerView).setVisible(!scrollEnabled)
        findViewById<FixRecyclerViewIndicator>(R.id.viewIndicatorCoverPhoto).setVisible(pictures.isNotEmpty() && pictures.size>1 && scrollEnabled)
    }
}
