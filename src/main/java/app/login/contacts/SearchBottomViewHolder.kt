/*
 * Wraps the search-bottom layout as a list row with no state or behavior of its own, inflated
 * without attaching to the parent.
 */
package app.login.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class SearchBottomViewHolder constructor(
    parent: ViewGroup,
    override val containerView: View =
        LayoutInflater.from(parent.context).inflate(R.layout.view_login_search_bottom, parent, false)
) :
    BaseViewHolder(containerView),
    LayoutContainer
