/*
 * Binds blocked-account rows and wires their tap handlers. Each holder gets three listeners once,
 * when it is created: one for the row, one for the unblock view and one for the block view. They
 * read the holder's position at tap time, so a recycled holder needs no rewiring. Binding loads
 * the avatar, sets the nickname and shows exactly one of the two buttons, chosen by the user's
 * blocked flag.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder
import com.maverick.profile.fragment.BlockedAccountsFragment
import com.maverick.profile.viewmodel.BlockedAccountsViewModel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The item list is typed Any, but binding and both button listeners cast each item to User, so
 * only User items may be added.
 */
class BlockedAccountsAdapter(
    val fragment: BlockedAccountsFragment,
    val viewModel: BlockedAccountsViewModel
): BaseAdapter<Any>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BlockedAccountsViewHolder(parent).apply {
            // The 500 passed to each listener is the throttle interval, below which a further tap
            // on that view is not handled.
            itemView.setOnClickListener(
                ProfileClickListener(false, itemView, 500L, false, this@BlockedAccountsAdapter, this)
            )
            val unblockView = itemView.findViewById<ShapeView>(R.id.viewUnBlocked)
            unblockView.setOnClickListener(
                UnblockClickListener(false, unblockView, 500L, false, this@BlockedAccountsAdapter, this)
            )
            val blockView = itemView.findViewById<TextView>(R.id.viewBlocked)
            blockView.setOnClickListener(
                BlockClickListener(false, blockView, 500L, false, this@BlockedAccountsAdapter, this)
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder){
            is BlockedAccountsViewHolder ->{
                val user = items[position] as User
                with(holder.itemView){
                    // Transparent drawables serve as both placeholder and error image, so a
                    // missing or failed photo leaves the avatar area blank.
                    GlideUtils
                        .with(context)
                        .load(user.profilePhoto)
                        .centerCrop()
                        .dontAnimate()
                        .apply(
                            GlideOptionsFactory.placeholderOptions(
                                R.drawable.transparent
                            ).error(
                                R.drawable.transparent
                            )
                        )
                        .into(findViewById<CircleImageView>(R.id.imageUserHeadPortrait))
                    findViewById<TextView>(R.id.textUserNickName).text = user.nickname
                    // A blocked value of 1 shows the unblock view; any other value, including 0,
                    // shows the block view instead.
                    if (user.blocked == 1){
                        findViewById<ShapeView>(R.id.viewUnBlocked).setVisible(true)
                        findViewById<TextView>(R.id.viewBlocked).setVisible(false)
                    }else{
                        findViewById<ShapeView>(R.id.viewUnBlocked).setVisible(false)
                        findViewById<TextView>(R.id.viewBlocked).setVisible(true)

                    }

                }
            }
        }
    }
}
