/*
 * Tells the shared nested scroll view base which child is the lobby list and which is the
 * media-continue container.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.CustomNestedScrollView
import com.maverick.lobby.R

class HallNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomNestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Both getters call findViewById on every access. Those ids must therefore be in the inflated
     * layout whenever the base class reads them, or returning the non-null type fails.
     */
    override val recyclerView: RecyclerView
        get() = findViewById<RecyclerView>(R.id.recyclerViewLobby)

    override val contentView: View
        get() = findViewById<LinearLayout>(R.id.viewMediaContinueContainer)

}
