/*
 * Binds a game item by handing its gamePB, together with the shared commonRvVM, to a
 * TeamUpMoreGameView.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.home.hall.rv.beans.impl.GamePbInfoBean
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.home.widget.TeamUpMoreGameView
import com.maverick.lobby.R

class TeamUpMoreGameViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var rootView: View
    /**
     * Holds the bean from the last updateUI call, or null if that call received a null bean.
     */
    var createRoom: GamePbInfoBean? = null

    override fun onCreateView(parent: ViewGroup): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_team_up_more_game, parent, false)
        return rootView
    }

    override fun updateUI() {
        // Nullable cast: a null bean gives null and skips the view update, while a bean of another
        // type throws.
        createRoom = baseBean as GamePbInfoBean?
        createRoom?.run {
            rootView.findViewById<TeamUpMoreGameView>(R.id.hallTopGameFL).setDataPg(gamePB, commonRvVM)
        }
    }
}
