/*
 * Renders one card in the hall list that offers a way to find friends, choosing its icon, its
 * description and the tag it reports on a click from the bound item's vhType. onCreateView
 * inflates the card and stores it in contentView. updateUI then uses that view to fill in the card
 * and attach its click handlers, so it must not run before onCreateView. The card has two click
 * targets: the whole card, and an ignore view inside it. Each reports to itemListener with its own
 * source string, and each is guarded by its own 500 ms click timer.
 */
package com.maverick.home.hall.rv.viewholders.impl

import com.maverick.base.util.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.ShapeUtils
import image.ImageLoader
import xe.ChatIdInfo

class HallFindFriendMethodViewHolder(
    itemView: View,
) : BaseViewHolder(itemView) {

    /**
     * Root of the inflated card, set once in onCreateView; it is read by every other method, which
     * would throw if they ran before it is set.
     */
    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        // The layout is inflated with attachToRoot false, so the list adds the view itself, and
        // contentView keeps layout params built for this parent.
        return LayoutInflater.from(context).inflate(R.layout.item_hall_find_friend_method, parent, false).apply {
            contentView = this
            ShapeUtils.setRadius(this, 12f)
        }
    }

    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams {
        // Hands the list the params that came from the layout file rather than building new ones.
        return contentView.layoutParams
    }

    override fun updateUI() {
        // Data is bound before listeners; both are set again on every bind.
        updateData()
        setListener()
    }

    private fun updateData() {
        contentView.apply {
            // Only the types 27, 29, 30, 34 and 36 change the card; any other type leaves the icon
            // and text as a previous bind left them on a reused view.
            when (baseBean.vhType) {
                27 -> {
                    ImageLoader.with(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                        .load(R.drawable.ic_contact_42)
                        .into(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                    // The result of setTextAndFindView is cast to FrameLayout, so it must return a
                    // FrameLayout or the cast throws; each handled type then shows that view.
                    val viewFindFriendIgnore = ChatIdInfo.setTextAndFindView(
                        this, R.string.connect_contacts,
                        findViewById<TextView>(R.id.textFindFriendDesc), R.id.viewFindFriendIgnore
                    ) as FrameLayout
                    ViewUtils.setVisible(viewFindFriendIgnore, true)
                }
                29 -> {
                    ImageLoader.with(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                        .load(R.drawable.ic_facebook_42)
                        .into(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                    val viewFindFriendIgnore = ChatIdInfo.setTextAndFindView(
                        this, R.string.common_connect_facebook,
                        findViewById<TextView>(R.id.textFindFriendDesc), R.id.viewFindFriendIgnore
                    ) as FrameLayout
                    ViewUtils.setVisible(viewFindFriendIgnore, true)
                }
                34 -> {
                    ImageLoader.with(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                        .load(R.drawable.ic_snap_42)
                        .into(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                    val viewFindFriendIgnore = ChatIdInfo.setTextAndFindView(
                        this, R.string.friends_allow_snap,
                        findViewById<TextView>(R.id.textFindFriendDesc), R.id.viewFindFriendIgnore
                    ) as FrameLayout
                    ViewUtils.setVisible(viewFindFriendIgnore, true)
                }
                36 -> {
                    ImageLoader.with(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                        .load(R.drawable.ic_home_school)
                        .into(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                    val viewFindFriendIgnore = ChatIdInfo.setTextAndFindView(
                        this, R.string.common_find_friends_school,
                        findViewById<TextView>(R.id.textFindFriendDesc), R.id.viewFindFriendIgnore
                    ) as FrameLayout
                    ViewUtils.setVisible(viewFindFriendIgnore, true)
                }
                30 -> {
                    ImageLoader.with(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                        .load(R.drawable.ic_phonenumber_42)
                        .into(findViewById<CircleImageView>(R.id.imageFindFriendMethod))
                    val viewFindFriendIgnore = ChatIdInfo.setTextAndFindView(
                        this, R.string.common_connect_phone_num,
                        findViewById<TextView>(R.id.textFindFriendDesc), R.id.viewFindFriendIgnore
                    ) as FrameLayout
                    ViewUtils.setVisible(viewFindFriendIgnore, true)
                }
                else -> {
                }
            }
        }
    }

    private fun setListener() {
        contentView.apply {
            // Looked up again here instead of reusing the view from updateData, so listeners are
            // attached even when the type matched no branch there.
            val viewFindFriendIgnore = findViewById<FrameLayout>(R.id.viewFindFriendIgnore)
            // Clicks within 500 ms of the previous one are ignored, except on checkable views
            viewFindFriendIgnore.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(viewFindFriendIgnore, currentTimeMillis) > 500L ||
                    viewFindFriendIgnore is Checkable
                ) {
                    // The click time is saved before itemListener is called, and it is saved even
                    // when itemListener is null.
                    ViewUtils.setLastClickTime(viewFindFriendIgnore, currentTimeMillis)
                    itemListener?.onItemClick(baseBean, "from_hall_may_friend_ignore")
                }
            }
            // The card keeps a click timer separate from the ignore view's, so a tap on one does
            // not block a tap on the other.
            val clickedView = this
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(clickedView, currentTimeMillis) > 500L ||
                    clickedView is Checkable
                ) {
                    ViewUtils.setLastClickTime(clickedView, currentTimeMillis)
                    // Maps the same five types as updateData to a source tag; for any other type
                    // the click time is still saved, but no callback is made.
                    when (baseBean.vhType) {
                        27 -> {
                            itemListener?.onItemClick(baseBean, "from_hall_upload_contacts")
                        }
                        29 -> {
                            itemListener?.onItemClick(baseBean, "from_hall_connect_facebook")
                        }
                        34 -> {
                            itemListener?.onItemClick(baseBean, "from_hall_find_snapchat_friend")
                        }
                        36 -> {
                            itemListener?.onItemClick(baseBean, "from_hall_find_school_friend")
                        }
                        30 -> {
                            itemListener?.onItemClick(baseBean, "from_hall_bind_phone_number")
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
