/*
 * A system-message holder that adds no behaviour of its own, passing its fragment, parent, spec
 * and nullable click listener unchanged to BaseSystemMessageHolder.
 */
package com.maverick.chat.viewholder

import android.view.ViewGroup
import com.maverick.base.component.BaseFragment
import listener.ChatItemClickListener

class CommonSystemMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) :
    BaseSystemMessageHolder(fragment, parent, spec, chatItemClickListener)
