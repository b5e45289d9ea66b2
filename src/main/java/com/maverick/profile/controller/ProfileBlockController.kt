/*
 * Shows or hides the blocked-user panel inside a profile view, driven by the user LiveData of the
 * view model. The constructor adds the controller to the fragment lifecycle and observes
 * userLiveData with the fragment as owner, so updates follow that lifecycle. Each non-null user
 * re-runs updateBlockView, and null emissions are ignored.
 */
package com.maverick.profile.controller

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.chat.controller.StickerImageLoader
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.profile.fragment.UserProfileFragment

class ProfileBlockController(
    val fragment: UserProfileFragment,
    val containerView: View,
    val viewModel: UserProfileViewModel
) :
    DefaultLifecycleObserver {
    init {
        fragment.lifecycle.addObserver(this)
        viewModel.userLiveData.observe(fragment) { it?.let { updateBlockView(it) } }
    }

    fun updateBlockView(user: User) {
        LogUtil.debug("ProfileBlockController=>updateBlockView")
        val viewRoot = containerView.findViewById<View>(R.id.viewUserBlockRoot)
        // Only a blocked value of exactly 1 shows the panel with name and avatar; 0 or any other
        // value hides it.
        if (1 == user.blocked) {
            viewRoot.setVisible(true)
            viewRoot.findViewById<TextView>(R.id.viewUserBlockOwnerName).text = user.nickname
            val img = viewRoot.findViewById<ImageView>(R.id.viewUserBlockAvator)
            val requestBuilder = Glide.with(viewRoot.context).load(user.profilePhoto)
            // The same loading drawable is passed both inside the Glide options and as the
            // explicit placeholder, so the avatar slot shows it until the photo arrives.
            StickerImageLoader.loadWithPlaceholder(
                GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions,
                R.drawable.ic_avater_white10_loading,
                requestBuilder,
                img
            )
        } else {
            viewRoot.setVisible(false)
        }
    }

}
