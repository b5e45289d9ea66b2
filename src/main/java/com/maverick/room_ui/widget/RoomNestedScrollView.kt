/*
 * Nested scroll view that hands its base class two children found by id: the room media view as
 * contentView and the elements list as recyclerView. The one- and two-argument constructors pass a
 * null attribute set and a zero style down to the three-argument one.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.CustomNestedScrollView
import com.maverick.lobby.R

class RoomNestedScrollView : CustomNestedScrollView {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : super(context, attrs, defStyleAttr)

  /**
   * Both getters search by id on every access, so the inflated layout must contain viewRoomMedia
   * and recyclerElements.
   */
  override val contentView: View
    get() = findViewById<RoomMediaView>(R.id.viewRoomMedia)

  override val recyclerView: RecyclerView
    get() = findViewById<RoomRecyclerView>(R.id.recyclerViewElements)
}
