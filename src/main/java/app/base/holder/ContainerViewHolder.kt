package app.base.holder

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

/**
 * A holder that only carries its view; used for rows with nothing to bind.
 */
class ContainerViewHolder(val containerView: View) : BaseViewHolder(containerView)
