/*
 * Inflates item_invite_inapp_speakers_full into the parent without attaching it and exposes the
 * root as containerView; it defines no binding.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class InviteInAppSpeakerHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_speakers_full, parent, false)
) : BaseViewHolder(containerView)
