/*
 * Switches the add control of a more-party list row among three states: in progress, addable, or
 * already added. The shared MorePartySearchUpdater.checkedUsers map, keyed by the item's sourceId,
 * selects the in-progress state. Otherwise canShowGroupPopupParty() chooses between the add button
 * and the added label.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.item.MorePartyListItem
import com.maverick.base.kotlin_ext.setViewEnabled
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.base.widget.ShapeView
import com.maverick.home.extentions.MorePartySearchUpdater
import com.maverick.lobby.R

class MorePartyAddView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_more_party_add_view, this, true)
    }

    fun update(data: MorePartyListItem) {
        // A sourceId missing from the map gives null, which is not true, so the row falls to the
        // else branch.
        if (MorePartySearchUpdater.checkedUsers[data.sourceId] == true) {
            findViewById<ShapeLinearLayout>(R.id.viewProgress).setVisible(true)
            // While the progress view shows, the add button stays shown but disabled; the progress
            // view takes its size from it.
            findViewById<ShapeView>(R.id.viewAddToCall).setViewEnabled(false)
            findViewById<ShapeView>(R.id.viewAddToCall).setVisible(true)
            findViewById<TextView>(R.id.viewToCallAdded).setVisible(false)
        } else {
            findViewById<ShapeLinearLayout>(R.id.viewProgress).setVisible(false)
            // The add button and the added label are always shown opposite each other here.
            findViewById<ShapeView>(R.id.viewAddToCall).setVisible(!data.canShowGroupPopupParty())
            findViewById<TextView>(R.id.viewToCallAdded).setVisible(data.canShowGroupPopupParty())
        }
    }
}
