/*
 * Lays out one mutual-group row. The row's layout is inflated into this ConstraintLayout once, at
 * construction. Each call to update then fills in the group's name, a member-count label and a
 * circular avatar. The avatar is loaded by Glide and shows a flat dark placeholder color until the
 * image arrives.
 */
package com.maverick.profile.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class ProfileMutualGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Passing attachToRoot true makes the layout's children direct children of this view, so
        // the findViewById lookups in update depend on this inflate having run.
        LayoutInflater.from(context).inflate(R.layout.view_profile_mutual_group, this, true)
    }

    fun update(group: Group) {
        findViewById<TextView>(R.id.textGroupName).text = group.name
        findViewById<TextView>(R.id.textGroupMemberCount).text =
            if (group.memberCount <= 1) {
                getStringWithArgs(
                    context,
                    R.string.groups_1_member,
                    1,
                )
            } else {
                getStringWithArgs(
                    context,
                    R.string.groups_x_members,
                    group.memberCount,
                )
            }
        // Glide is bound to the view's context, but the placeholder color is resolved through
        // AppContext.
        Glide.with(context).load(group.profilePic)
            .placeholder(
                ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.color474747
                    )
                )
            )
            .into(findViewById<CircleImageView>(R.id.imageMutualGroupAvatar))
    }

}
