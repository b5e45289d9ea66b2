/*
 * Invite holder that keeps its adapter, so click listeners can reach roomViewModel.
 */
package com.maverick.common.share.adapter

import android.view.ViewGroup
import viewholder.BaseInviteHolder

open class InviteInAppUserViewHolder(
    parent: ViewGroup,
    val adapter: InviteInAppUserAdapter
) : BaseInviteHolder(parent)
