/*
 * Shows a profile's visitor count with up to three visitor avatars, driven by the visitors
 * LiveData of a UserProfileViewModel. The init block inflates the layout and sets the zero-visitor
 * title, so the view reads sensibly before any data arrives. setData registers an observer tied to
 * the given fragment's lifecycle; on each emission it rewrites the title, shows or hides the three
 * avatar slots and loads photos with Glide. setSelect only changes the title colour and is
 * independent of the data path.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.maverick.lobby.R
import com.maverick.profile.fragment.BaseUserProfileFragment
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.base.kotlin_ext.setVisible
import format.CountFormatter
import image.ImageLoader
import com.maverick.common.viewmodel.UserProfileViewModel

class VisitorTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_visitor_title, this, true)
        //0个访客
        findViewById<TextView>(R.id.textVisitor).text =
            resources.getString(R.string.profile_visitors_title_no_parm)
    }

    fun setData(fragment: BaseUserProfileFragment, viewModel: UserProfileViewModel) {
        // The fragment is the LifecycleOwner, so updates are delivered only while it is at least
        // started and the observer is removed when it is destroyed; each call adds another
        // observer.
        viewModel.visitors.observe(fragment) { list ->
            val mView = findViewById<LinearLayout>(R.id.viewVisitor)
            // The container is made visible on every emission, including when the total is zero.
            mView.setVisible(true)
            // Zero uses the string without a placeholder; any other total, for example 5, goes
            // through the formatter and is inserted into profile_visitors_title.
            if (list.total == 0L) {
                findViewById<TextView>(R.id.textVisitor).text =
                    resources.getString(R.string.profile_visitors_title_no_parm)
            } else {
                // The total is passed as a string with 10000L to CountFormatter.formatCount, and
                // the result is turned into text by toDisplayText before substitution.
                val total = CountFormatter.formatCount(list.total.toString(), 10000L)
                findViewById<TextView>(R.id.textVisitor).text =
                    resources.getString(
                        R.string.profile_visitors_title,
                        CountFormatter.toDisplayText(total)
                    )
            }
            // Avatar slots follow the size of personsList, not total, so a total of 5 with an
            // empty list shows the count text and no avatars.
            when (list.personsList.size) {
                0 -> {
                    findViewById<CircleImageView>(R.id.imageVisitor1).setVisible(false)
                    findViewById<CircleImageView>(R.id.imageVisitor2).setVisible(false)
                    findViewById<CircleImageView>(R.id.imageVisitor3).setVisible(false)
                    // Every case sets the title's left padding explicitly, so a value left by an
                    // earlier emission never carries over.
                    findViewById<TextView>(R.id.textVisitor).setPadding(SizeUtils.dp2px(0f), 0, 0, 0)
                }
                1 -> {
                    findViewById<CircleImageView>(R.id.imageVisitor1).setVisible(true)
                    findViewById<CircleImageView>(R.id.imageVisitor2).setVisible(false)
                    findViewById<CircleImageView>(R.id.imageVisitor3).setVisible(false)
                    // The Glide request for the first visitor's photo is wrapped by
                    // ImageLoader.placeholder with the loading drawable and then loaded into slot
                    // 1.
                    ImageLoader.placeholder(R.drawable.ic_avater_white10_loading,
                            Glide.with(context)
                                    .load(list.personsList[0].profilePhoto))
                            .into(findViewById<CircleImageView>(R.id.imageVisitor1))
                    // Only the single-avatar case gives the title a 2dp left padding, converted to
                    // pixels by SizeUtils.
                    findViewById<TextView>(R.id.textVisitor).setPadding(SizeUtils.dp2px(2f), 0, 0, 0)
                }
                2 -> {
                    findViewById<CircleImageView>(R.id.imageVisitor1).setVisible(true)
                    findViewById<CircleImageView>(R.id.imageVisitor2).setVisible(true)
                    findViewById<CircleImageView>(R.id.imageVisitor3).setVisible(false)
                    // With two visitors the order is swapped: personsList[0] goes into
                    // imageVisitor2 and personsList[1] into imageVisitor1.
                    ImageLoader.placeholder(R.drawable.ic_avater_white10_loading,
                            Glide.with(context)
                                    .load(list.personsList[0].profilePhoto))
                            .into(findViewById<CircleImageView>(R.id.imageVisitor2))
                    ImageLoader.placeholder(R.drawable.ic_avater_white10_loading,
                            Glide.with(context)
                                    .load(list.personsList[1].profilePhoto))
                            .into(findViewById<CircleImageView>(R.id.imageVisitor1))
                    findViewById<TextView>(R.id.textVisitor).setPadding(SizeUtils.dp2px(0f), 0, 0, 0)
                }
                else -> {
                    // With three or more visitors, the first three fill slots 1 to 3 in order, and
                    // any further entries are not shown.
                    findViewById<CircleImageView>(R.id.imageVisitor1).setVisible(true)
                    findViewById<CircleImageView>(R.id.imageVisitor2).setVisible(true)
                    findViewById<CircleImageView>(R.id.imageVisitor3).setVisible(true)
                    ImageLoader.placeholder(R.drawable.ic_avater_white10_loading,
                            Glide.with(context)
                                    .load(list.personsList[0].profilePhoto))
                            .into(findViewById<CircleImageView>(R.id.imageVisitor1))
                    ImageLoader.placeholder(R.drawable.ic_avater_white10_loading,
                            Glide.with(context)
                                    .load(list.personsList[1].profilePhoto))
                            .into(findViewById<CircleImageView>(R.id.imageVisitor2))
                    ImageLoader.placeholder(R.drawable.ic_avater_white10_loading,
                            Glide.with(context)
                                    .load(list.personsList[2].profilePhoto))
                            .into(findViewById<CircleImageView>(R.id.imageVisitor3))
                    findViewById<TextView>(R.id.textVisitor).setPadding(SizeUtils.dp2px(0f), 0, 0, 0)
                }

            }
        }
    }

    /**
     * Selected shows the title in colorWhite, unselected in colorWhite50; avatars are unchanged.
     */
    fun setSelect(isSelect: Boolean) {
        if (isSelect) {
            findViewById<TextView>(R.id.textVisitor).setTextColor(resources.getColor(R.color.colorWhite))
        } else {
            findViewById<TextView>(R.id.textVisitor).setTextColor(resources.getColor(R.color.colorWhite50))

        }
    }


}
