/*
 * Shows a card for the state where microphone permission is off. Tapping the card sets the hall
 * view model's loading LiveData to true.
 */
package com.maverick.home.hall.rv.viewholders.impl

import com.maverick.base.util.ViewUtils
import com.maverick.base.kotlin_ext.singleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.home.viewmodel.HallViewModel
import com.maverick.lobby.R

class HallMicPermissionOffViewHolder(val itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.item_hall_mic_permission_off, parent, false)
        return contentView
    }


    override fun updateUI() {
        // Makes the card visible again on every bind, whatever state it had before.
        ViewUtils.setVisible(contentView.findViewById<CardView>(R.id.hallOffMicCV), true)
        contentView.findViewById<CardView>(R.id.hallOffMicCV).let {
            // The click handler is set again on each updateUI. If commonRvVM is not a
            // HallViewModel, the tap does nothing. setValue is only allowed on the main thread, so
            // other threads use postValue, which delivers the value later.
            it.singleClick {
                (commonRvVM as? HallViewModel)?.loadingLiveData?.run {
                    if (ViewUtils.isMainThread()) setValue(true) else postValue(true)
                }
            }
        }
    }
}
