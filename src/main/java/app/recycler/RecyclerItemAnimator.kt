package app.recycler

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the room's element list: adds, moves and removals animate as usual, while an
 * updated element is redrawn in place instead of cross-fading, so frequent seat updates do not
 * flicker.
 */
class RecyclerItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
