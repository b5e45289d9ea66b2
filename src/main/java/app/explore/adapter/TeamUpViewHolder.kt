/*
 * Row holder for a team-up game entry. It inflates the item layout without attaching it, and a tap
 * on the row background asks the dispatcher to enter the bound game's room.
 */
package app.explore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.click
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.GameInfo
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_new_explore_team_up.view.*
import app.explore.listener.ExploreActionDispatcher

class TeamUpViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionDispatcher,
    val context: Context = parent.context,
    override val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_new_explore_team_up, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

    /**
     * Must be assigned before the first tap, since reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: GameInfo
    init {
        containerView.run {
            teamUpBg.click {
                // data is read at tap time, so this listener, set once, follows whichever game was
                // bound last.
                clickListener.enterRoom(itemView.context, data.gamePB.gameId.toLong())
            }
        }
    }

}
