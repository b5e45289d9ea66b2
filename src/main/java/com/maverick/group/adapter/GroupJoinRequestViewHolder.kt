/*
 * Fills one join-request row from a GroupAddApply: photo, name, following and follower counts,
 * bio, request statement and, when the birthday is an eight-digit date, a zodiac icon and age. A
 * blank bio or statement hides its section. Tapping the row opens the requester's profile, while
 * Ignore and Accept report the item to the adapter's joinRequestListener as onGroupUpdated and
 * onGroupRemoved respectively.
 */
package com.maverick.group.adapter

import kotlinx.android.extensions.LayoutContainer
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.mapper.ProtoMapper.toUserWithFlag
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.DateFormatManager.getBirthDayDd
import com.maverick.base.util.DateFormatManager.getBirthDayMm
import com.maverick.base.util.DateFormatManager.getBirthDayYy
import com.maverick.base.util.DateFormatManager.getZodiacIconId2
import com.maverick.base.util.DateFormatManager.getZodiacSign
import com.maverick.base.util.DateFormatManager.isEightDigitDate
import com.maverick.base.util.DateParser
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.data.GroupAddApply
import com.maverick.lobby.R

open class GroupJoinRequestViewHolder(override val containerView: View, private val adapter: GroupJoinRequestAdapter) :
    BaseViewHolder(containerView), LayoutContainer {

    private val TAG: String by lazy {
        this::class.java.canonicalName
    }

    private val context: Context = containerView.context

    /**
     * Views are looked up by id again on every bind, and each one gets new text, an image or a
     * visibility from the current item.
     */
    fun bindRequest(item: GroupAddApply, position: Int) {
        bindTo(position)
        containerView.findViewById<View>(R.id.imageRequester).let {
            GlideUtils.with(it).asDrawable()
                .load(item.user.profilePhoto)
                .into(it as ImageView)
        }
        containerView.findViewById<TextView>(R.id.textRequesterName).let {
            it.text = item.user.nickname
        }

        containerView.findViewById<TextView>(R.id.textFollowingCount).let {
            // Shows, for example, 12 followed by the localized following label.
            it.text = "${item.user.followeeCount.toInt()} ${context.getString(R.string.common_following)}"
        }
        // For any count, such as 1 or 5, the text is the count followed by the profile_follower
        // string.
        if (item.getFollowerCount() > 1) {
            containerView.findViewById<TextView>(R.id.textFollowerCount).let {
                it.text = "${item.getFollowerCount()} ${context.getString(R.string.profile_follower)}"
            }
        } else {
            containerView.findViewById<TextView>(R.id.textFollowerCount).let {
                it.text = "${item.getFollowerCount()} ${context.getString(R.string.profile_follower)}"
            }
        }

        containerView.findViewById<TextView>(R.id.textBio).let {
            it.text = item.user.briefIntro
        }
        containerView.findViewById<TextView>(R.id.textRequestStatement).let {
            it.text = item.raw.introduction
        }
        // viewBio is hidden when briefIntro is empty or whitespace, though textBio still receives
        // the text.
        containerView.findViewById<View>(R.id.viewBio).let {
            it.setVisible(item.user.briefIntro.isNotBlank())
        }

        // An eight-digit birthday is split into month and day to pick the zodiac icon; any other
        // value hides viewAge.
        if (isEightDigitDate(item.user.birthday)) {
            containerView.findViewById<View>(R.id.viewAge).let {
                it.setVisible(true)
            }
            containerView.findViewById<ImageView>(R.id.imageZodiac).let {
                it.setImageResource(
                    getZodiacIconId2(getZodiacSign(getBirthDayMm(item.user.birthday), getBirthDayDd(item.user.birthday)))
                )
            }
        } else {
            containerView.findViewById<View>(R.id.viewAge).let {
                it.setVisible(false)
            }
        }
        // The same check runs again for the age: year, month and day are rejoined as yyyy/MM/dd,
        // and the Int that DateParser.parseToInt returns fills the groups_request_age string.
        if (isEightDigitDate(item.user.birthday)) {
            containerView.findViewById<View>(R.id.viewAge).let {
                it.setVisible(true)
            }
            containerView.findViewById<TextView>(R.id.textAge).let {
                val age = DateParser.parseToInt(
                    "${getBirthDayYy(item.user.birthday)}/${getBirthDayMm(item.user.birthday)}/${getBirthDayDd(item.user.birthday)}",
                    "yyyy/MM/dd"
                )

                it.text =
                    context.getFormattedString(
                        R.string.groups_request_age,
                        age.toString(),
                    )
            }
        } else {

            containerView.findViewById<View>(R.id.viewAge).let {
                it.setVisible(false)
            }
        }
        // The statement card appears only when the applicant wrote a non-blank introduction.
        containerView.findViewById<View>(R.id.cardRequestStatement).let {
            it.setVisible(item.raw.introduction.isNotBlank())
        }

        // A tap anywhere on the row opens the profile, passing the user converted by
        // toUserWithFlag and false.
        containerView.click {
            ProfileModule.getService()
                .toProfileAct(
                    context,
                    UserProfileIntent(item.user.toUserWithFlag(), false),
                )
        }

        // The whole item goes to the listener; the holder itself changes no list state.
        containerView.findViewById<TextView>(R.id.textIgnore).click {
            adapter.joinRequestListener.onGroupUpdated(item)
        }

        containerView.findViewById<TextView>(R.id.textAccept).click {
            adapter.joinRequestListener.onGroupRemoved(item)
        }
    }
}
