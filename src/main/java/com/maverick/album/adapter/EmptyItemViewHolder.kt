/*
 * Holds the add tile's view; the adapter argument is not stored.
 */
package com.maverick.album.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

class EmptyItemViewHolder(val containerView: View, adapter: MediaEditAdapter) :
    BaseViewHolder(containerView)
