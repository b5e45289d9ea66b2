/*
 * Shows a home-connect row whose connect button publishes the current HomeConnectInfo to the room
 * view model's homeConnectInfo. The click listener is installed once in init and reads item only
 * when tapped. Rebinding the row therefore only needs a new item assigned, with no new listener.
 */
package app.invite.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.roomitem.HomeConnectInfo
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_invite_home_connect.view.*

class InviteHomeConnectViewHolder(
    parent: ViewGroup,
    val adapter: InviteInAppUserAdapter,
    val context: Context = parent.context,
    override val containerView: View = LayoutInflater.from(context).inflate(R.layout.item_invite_home_connect, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

    // Must be assigned before viewConnect is tapped, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var item: HomeConnectInfo

    init {
        containerView.viewConnect.clickWithTrigger {
            val action = adapter.roomViewModel.homeConnectInfo
            if (isMainThread) {
                action.value = item
            } else {
                action.postValue(item)
            }
        }
    }
}
