/*
 * Extends ExploreActionDispatcher with the callbacks that explore screens raise for navigation,
 * social actions, sharing, reporting and paging. Nothing here has a body, so an implementer must
 * supply every callback here plus all dispatcher methods.
 */
package app.explore.listener

import android.content.Context
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.LobbyFriendBean

interface ExploreActionListener : ExploreActionDispatcher {
    fun onSearch(context: Context)

    fun onTagClick(
        context: Context,
        bean: LobbyFriendBean
    )

    fun onMoreClick(context: Context)

    fun onFollowClick(context: Context)

    fun onRefresh(context: Context)

    fun onItemClick(
        context: Context,
        bean: ContactFriendBean
    )

    fun onNotifyClick(context: Context)

    fun onMayKnowClick(
        context: Context,
        item: MayKnowBean
    )

    /**
     * shareTitle may be null, while content and url must be present.
     */
    fun onShareClick(
        context: Context,
        shareTitle: String?,
        shareContent: String,
        url: String
    )

    /**
     * The link may be null, so implementations must handle a missing link themselves.
     */
    fun onCopyLink(link: String?)

    /**
     * Unlike most callbacks, onLoadMore receives no Context, so any UI work it starts must find
     * one elsewhere.
     */
    fun onLoadMore()
    fun onHeaderClick(context: Context?)

    /**
     * Header, banner and video clicks take a nullable Context; the other callbacks need one.
     */
    fun onBannerClick(
        context: Context?,
        value: LobbyProto.BannerPB
    )

    fun onReportClick(
        context: Context,
        reportId: String?,
        desc: String
    )

    /**
     * The index is the only input, so the implementer must map it to a tab.
     */
    fun onTabSelected(
        tabIndex: Int,
    )

    fun onUserClick(
        context: Context,
        bean: LobbyProto.UserPB
    )

    fun onCloseClick(context: Context)
    fun onVideoClick(
        context: Context?,
        item: YouTubeVideo
    )
}
