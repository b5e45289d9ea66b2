/*
 * Builds one "may know" card whose click handlers are set once in the constructor and read
 * mayKnowBean at click time. Whatever value is stored in that property before a click decides what
 * happens. The avatar opens a profile, the connect button picks a listener callback by the card
 * type, and the follow, ignore and invite buttons pass the current bean on. The constructor also
 * sets ripple backgrounds and, on newer Android versions, text autosizing for the follow label.
 */
package app.explore.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.explore.listener.ExploreActionListener
import app.mapper.ProtoMapper
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setOnSingleClickListener
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_explore_may_know.view.*

class MayKnowViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionListener,
    val context: Context = parent.context,
    val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_explore_may_know, parent, false)
) :
    BaseViewHolder(containerView) {
    // When this is null, the avatar, connect, follow and ignore clicks do nothing.
    var mayKnowBean: MayKnowBean? = null

    init {
        containerView.viewMayKnowIgnore.applyRippleBackground(12f)
        containerView.viewConnect.applyRippleBackground(8f)

        // Only LobbyFriendBean cards open a profile, built from their userPb. Any other type does
        // nothing here.
        containerView.imageUserAvatar.setOnSingleClickListener {
            mayKnowBean?.also {
                if (it is LobbyFriendBean) {
                    ProfileModule.service.toProfileAct(
                        context,
                        UserProfileIntent(
                            ProtoMapper.toUserWithFlag(
                                (it.userPb)
                            )
                        )
                    )
                }
            }
        }

        containerView.viewConnect.setOnSingleClickListener {
            if (mayKnowBean != null) {
                // The mutable property is copied into a local val so the when branches below can
                // smart-cast it.
                val mayKnowBean = mayKnowBean!!
                // Each connect-card type maps to a different listener callback;
                // ConnectContactFriendBean and ContactFriendBean both go to onNotifyClick.
                // Types not listed are ignored.
                when (mayKnowBean) {
                    is ConnectFacebookBean -> {
                        clickListener.onSearch(context)
                    }
                    is BindPhoneNumberBean -> {
                        clickListener.onRefresh(context)
                    }
                    is ConnectContactFriendBean -> {
                        clickListener.onNotifyClick(context)
                    }
                    is FindSnapFriendBean -> {
                        clickListener.onFollowClick(context)
                    }
                    is FindSchoolFriendBean -> {
                        clickListener.onMoreClick(context)
                    }
                    is ContactFriendBean -> {
                        clickListener.onNotifyClick(context)
                    }
                }
            }
        }

        containerView.viewExpandFollowClick.setOnSingleClickListener {
            // Follow clicks reach the listener only for LobbyFriendBean cards. The explicit cast
            // is needed because a var property is not smart-cast.
            if (mayKnowBean != null && mayKnowBean is LobbyFriendBean) {
                clickListener.onTagClick(context, mayKnowBean as LobbyFriendBean)
            }

        }

        // Ignore accepts any bean type and hands it on unchanged.
        containerView.viewMayKnowIgnore.setOnSingleClickListener {
            mayKnowBean?.also {
                clickListener.onMayKnowClick(context, it)
            }
        }

        containerView.viewInviteContactFriend.setOnSingleClickListener {
            // Unchecked cast: throws if the bound bean is null or not a ContactFriendBean.
            clickListener.onItemClick(context, mayKnowBean as ContactFriendBean)
        }
        // Autosizing is applied only on Android O and later. On earlier versions viewFollow keeps
        // the text size from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            containerView.viewFollow.setAutoSizeTextTypeUniformWithConfiguration(
                context.resources.getDimensionPixelSize(R.dimen.explore_may_know_auto_size_min_text_size),
                context.resources.getDimensionPixelSize(R.dimen.explore_may_know_auto_size_max_text_size)
            )
        }
    }
}
