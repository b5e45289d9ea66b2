package app.apply2

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

open class ApplyListWholeViewLoadingHolder(parent: ViewGroup,
                                           val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_apply_list_whole_view_loading, parent, false, "class ApplyListWholeView\u2026osition: Int) {\n\n    }\n\n}")) : BaseViewHolder(containerView) {
}
