/*
 * Base view holder that keeps its row view as an overridable containerView property.
 */
package com.maverick.group.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

open class ContainerViewHolder(
    open val containerView: View,
) : BaseViewHolder(containerView)
