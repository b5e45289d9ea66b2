/*
 * Inflates item_manage_records for each record row unless a view is passed in;
 * ManageRecordsAdapter creates and binds these holders.
 */
package com.maverick.group.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class ManageRecordsViewHolder(
    parent: ViewGroup,
    itemView: View =
        LayoutInflateUtil.inflate(parent, R.layout.item_manage_records, parent, false, "<init>")
) : BaseViewHolder(itemView)
