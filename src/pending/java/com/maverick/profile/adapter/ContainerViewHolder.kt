package com.maverick.profile.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

/**
 * The adapter argument is accepted but not stored.
 */
class ContainerViewHolder(override val containerView: View,adapter: MediaItemAdapter) : BaseViewHolder(containerView) {

}
