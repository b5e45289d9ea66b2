/*
 * Wraps an item view as a BaseViewHolder that also exposes it as the LayoutContainer's
 * containerView.
 */
package com.maverick.profile.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer

class ContainerViewHolder(override val containerView: View,adapter: MediaItemAdapter) : BaseViewHolder(containerView), LayoutContainer {

}
