/*
 * Draws a cell background behind the run of promote rows and behind the run of invite rows in a
 * group settings list, and leaves item offsets at zero. onDraw finds the first attached child of
 * each kind and uses its height for every row of that kind. It then counts matching rows above and
 * below that child in lists, through isPromoteItem and isInviteItem. The resulting rectangles can
 * extend past the screen to cover rows that are not laid out.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.GroupSettingInvite
import com.maverick.base.entity.GroupSettingManager
import com.maverick.base.entity.GroupSettingPromote
import com.maverick.base.entity.GroupUser
import com.maverick.lobby.R

/**
 * lists is indexed directly by adapter positions, so it has to match the adapter's data in order
 * and size.
 */
class GroupSettingItemDecoration(val context: Context, val lists: List<GroupUser>): RecyclerView.ItemDecoration() {
    private var background: Drawable? = context.getDrawable(R.drawable.bg_group_setting_cell)

    /**
     * Indices out of range, including -1 for children with no adapter position, give false. A
     * GroupSettingManager counts only when its groupId is non-empty.
     */
    fun isPromoteItem(index: Int): Boolean {
        return if (index >= 0 && index < lists.size && lists[index] != null) {
            when {
                lists[index] is GroupSettingPromote -> true
                lists[index] is GroupSettingManager && lists[index].groupId.isNotEmpty() -> true
                else -> false
            }
        } else false
    }

    /**
     * Besides GroupSettingInvite, any item that is not a GroupSettingManager but has a non-empty
     * groupId counts as an invite row.
     */
    fun isInviteItem(index: Int): Boolean {
        return if (index >= 0 && index < lists.size && lists[index] != null) {
            when {
                lists[index] is GroupSettingInvite -> true
                lists[index] !is GroupSettingManager && lists[index].groupId.isNotEmpty() -> true
                else -> false
            }
        } else false
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return
        if (background == null) return

        val childCount = parent.childCount
        var promoteTop = -1
        var promoteBottom = -1
        var promotePosition = -1
        var childPNIndex = -1
        var childPTotalHeight = 0
        var hasPromote = false

        var inviteTop = -1
        var inviteBottom = -1
        var invitePosition = -1
        var childINIndex = -1
        var childITotalHeight = 0
        var hasInvite = false

        var itemHeight = 0
        var promoteItemHeight = 0

        // Only the first promote child and the first invite child found in layout order are kept.
        // Their heights stand in for every row of that kind.
        if (childCount > 0) {
            var childIndex = 0
            while (true) {
                val position = parent.getChildAdapterPosition(parent.getChildAt(childIndex))
                if (!hasPromote && isPromoteItem(position)) {
                    promoteItemHeight = parent.getChildAt(childIndex).height
                    childPNIndex = childIndex
                    promotePosition = position
                    hasPromote = true
                }
                if (!hasInvite && isInviteItem(position)) {
                    itemHeight = parent.getChildAt(childIndex).height
                    childINIndex = childIndex
                    invitePosition = position
                    hasInvite = true
                }
                if (childIndex + 1 >= childCount) {
                    break
                }
                childIndex++
            }
        }

        // Both backgrounds are inset by the margin dimension on top of the RecyclerView's
        // horizontal padding.
        val margin = context.resources.getDimensionPixelOffset(R.dimen.group_setting_margin)
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin

        if (hasPromote) {
            // The top is lifted by the promote rows before the anchor position. For example,
            // anchor 3 with promote rows at 1 and 2 and a height of 80 gives a 160 px lift.
            if (promotePosition > 0) {
                var childHeight = 0
                var index = 0
                while (true) {
                    val itemPosition = index
                    if (isPromoteItem(index)) {
                        childHeight += promoteItemHeight
                    }
                    if (itemPosition + 1 < promotePosition) {
                        index = itemPosition + 1
                    } else {
                        break
                    }
                }
                childPTotalHeight = childHeight
            }
            promoteTop = parent.getChildAt(childPNIndex).top - childPTotalHeight
            // Reset so the downward count below starts from zero and does not include the upward
            // lift.
            childPTotalHeight = 0
            // Counting starts just after the anchor and stops at the first GroupSettingInvite item
            // or at the end of lists. The stopping item is still checked for promote before the
            // loop ends.
            val promoteSize = promotePosition + 1
            val usersSize = lists.size
            if (promoteSize < usersSize) {
                var otherTotalHeight = 0
                var index2 = promoteSize
                while (true) {
                    val itemPosition2 = index2
                    if (isPromoteItem(index2)) {
                        otherTotalHeight += promoteItemHeight
                    }
                    if ((itemPosition2 >= 0 && itemPosition2 < lists.size) && lists[itemPosition2] is GroupSettingInvite) {
                        break
                    }
                    if (itemPosition2 + 1 >= usersSize) {
                        break
                    } else {
                        index2 = itemPosition2 + 1
                    }
                }
                childPTotalHeight = otherTotalHeight
            }
            // The bottom is extended by every counted row, including rows that are already on
            // screen.
            promoteBottom = parent.getChildAt(childPNIndex).bottom + childPTotalHeight
            background?.setBounds(left, promoteTop, right, promoteBottom)
            background?.draw(canvas)
        }

        // The invite run uses the same upward count with the invite child's height. Its downward
        // count has no stop item, so it runs to the end of lists.
        if (hasInvite) {
            var sumDriveHeight = 0
            if (invitePosition > 0) {
                var index3 = 0
                while (true) {
                    var itemPosition3 = index3
                    if (isInviteItem(index3)) {
                        sumDriveHeight += itemHeight
                    }
                    itemPosition3++
                    if (itemPosition3 >= invitePosition) {
                        break
                    } else {
                        index3 = itemPosition3
                    }
                }
            }
            inviteTop = parent.getChildAt(childINIndex).top - sumDriveHeight

            // Despite its name, this is the first index after the invite anchor.
            val promoteSize = invitePosition + 1
            val usersSize = lists.size

            if (promoteSize < usersSize) {
                var child3TotalHeight = 0
                var index4 = promoteSize
                while (true) {
                    var itemPosition4 = index4
                    if (isInviteItem(index4)) {
                        child3TotalHeight += itemHeight
                    }
                    itemPosition4++
                    if (itemPosition4 >= usersSize) {
                        break
                    } else {
                        index4 = itemPosition4
                    }
                }
                childITotalHeight = child3TotalHeight
            }

            inviteBottom = parent.getChildAt(childINIndex).bottom + childITotalHeight
            background?.setBounds(left, inviteTop, right, inviteBottom)
            background?.draw(canvas)
        }
    }

    companion object
}
