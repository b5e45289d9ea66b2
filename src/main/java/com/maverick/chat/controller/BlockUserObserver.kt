/*
 * Shows or hides the block banner in the chat room's container view from a user value delivered to
 * an Observer, and copies the blocked state into the view model. When a non-null User has blocked
 * equal to 1, the banner is inflated from its stub if needed, filled with the nickname and avatar,
 * and its button is given a BlockClickListener. Any other blocked value hides the banner. The same
 * flag then sets isChatBlocked and isPopMenuDisabled, so both match the banner.
 */
package com.maverick.chat.controller

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.findOrInflate
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R

class BlockUserObserver(private val blockController: ChatRoomBlockController) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // A value of a type other than User makes this cast throw ClassCastException, while null
        // is accepted and skips everything.
        val it = o as User?
        it?.let {
            LogUtil.debug("BlockUserEvent=>updateBlockView")
            fun View.updateBlockView(user: User) {
                if (user.blocked == 1) {//当前用户拉黑了
                    val blockRoot = findOrInflate<View>(findViewById<ViewStub>(R.id.viewStubUserBlock), R.id.viewUserBlockRoot)
                    blockRoot?.setVisible(true)
                    blockRoot?.run {
                        findViewById<TextView>(R.id.viewUserBlockOwnerName).text = user.nickname
                        val avatarView = findViewById<ImageView>(R.id.viewUserBlockAvator)
                        Glide.with(context)
                            .load(user.profilePhoto)
                            .apply(RequestOptions.placeholderOf(R.drawable.ic_avater_white10_loading).error(R.drawable.ic_avater_white10_loading))
                            .into(avatarView)
                        findViewById<ImageView>(R.id.viewBlockBtn).apply {
                            RippleUtil.applyRippleBackground(this, 0f)
                            // Each blocked update sets a fresh listener, which replaces the
                            // previous one on the button.
                            setOnClickListener(BlockClickListener(false, this, 500L, false, blockController))
                        }
                    }
                } else {
                    // If no blocked user has been shown yet, the stub may still be uninflated, so
                    // this lookup can return null and nothing changes.
                    findViewById<View>(R.id.viewUserBlockRoot)?.setVisible(false)
                }
            }
            with(blockController) {
                containerView.updateBlockView(it)
                viewModel.isChatBlocked.value = it.blocked == 1
                viewModel.isPopMenuDisabled.value = it.blocked == 1
            }
        }
    }
}
