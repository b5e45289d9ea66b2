/*
 * Shows a focusable popup menu of actions for one chat message, with a transparent background,
 * placed above an anchor view with its triangle pointer aimed at the anchor's center. Callers call
 * bindMenuActions first, which shows only the rows that have a callback and attaches a listener to
 * each row. They then call showNearAnchor, which measures the content and positions it. Each
 * listener gets this popup, reads its chat to pass to the callback, and dismisses it. The delete
 * row instead opens a confirmation sheet first.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisibleIf
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

class ChatMenuPopup(context: Context, val chat: Chat) : PopupWindow(context) {
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_chat_menu, null)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable lets the popup take key events such as back. The transparent background set
        // above gives the window a background drawable, which PopupWindow uses for outside-touch
        // dismissal.
        isFocusable = true
    }

    /**
     * Returns this so the call can be chained into showNearAnchor. Call it before showing: row
     * visibility must already be set when showNearAnchor measures the content, or the measured
     * size will be wrong.
     */
    fun bindMenuActions(
        onFavorite: ((Chat) -> Unit)? = null,
        favoriteTextTitle: String = "",
        onCopy: ((Chat) -> Unit)? = null,
        onSave: ((Chat) -> Unit)? = null,
        onDelete: ((Chat) -> Unit)? = null,
        onForward: ((Chat) -> Unit)? = null,
        onReport: ((Chat) -> Unit)? = null
    ): ChatMenuPopup {

        val view = contentView
        val addFavoriteText: TextView = view.findViewById(R.id.textPopAddFavorite)
        addFavoriteText.setVisibleIf(onFavorite != null)
        // With a blank title the row keeps the label from the layout.
        if (favoriteTextTitle.isNotBlank()) {
            view.findViewById<TextView>(R.id.textPopAddFavorite)
                .setText(favoriteTextTitle)
        }

        val copyText: TextView = view.findViewById(R.id.textPopCopyText)
        copyText.setVisibleIf(onCopy != null)

        val saveText: TextView = view.findViewById(R.id.textPopSave)
        saveText.setVisibleIf(onSave != null)

        val deleteText: TextView = view.findViewById(R.id.textPopDelete)
        deleteText.setVisibleIf(onDelete != null)

        val forwardText: TextView = view.findViewById(R.id.textForwardText)
        forwardText.setVisibleIf(onForward != null)

        val reportText: TextView = view.findViewById(R.id.textReport)
        reportText.setVisibleIf(onReport != null)

        // Every row gets a 500 ms throttle and no haptic feedback. Listeners are attached to
        // hidden rows too; a null callback means the tap only dismisses the popup.
        addFavoriteText.setOnClickListener(
            FavoriteClickListener(
                false,
                addFavoriteText,
                500,
                false,
                onFavorite,
                this
            )
        )

        copyText.setOnClickListener(
            CopyClickListener(
                false, copyText, 500, false, onCopy, this
            )
        )

        saveText.setOnClickListener(
            SaveClickListener(
                false, saveText, 500, false, onSave, this
            )
        )

        // The delete listener gets the content view to take a Context for its confirmation sheet.
        // onDelete is handed over instead of being invoked here.
        deleteText.setOnClickListener(
            DeleteClickListener(
                false,
                deleteText,
                500,
                false,
                view,
                this,
                onDelete,
            )
        )

        forwardText.setOnClickListener(
            ForwardClickListener(
                false, forwardText, 500, false, onForward, this
            )
        )

        reportText.setOnClickListener(
            ReportClickListener(
                false, reportText, 500, false, onReport, this
            )
        )

        return this

    }

    fun showNearAnchor(parent: View) {
        val anchorLoc = IntArray(2)
        parent.getLocationOnScreen(anchorLoc)

        // UNSPECIFIED specs make the content report its natural size before it is shown. That size
        // is needed to center it on the anchor and to place it above the anchor.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.UNSPECIFIED)
        )
        val popW = contentView.measuredWidth
        val popH = contentView.measuredHeight
        LogUtil.debug("popupWidth=>$popW----$popH")
        val anchorCenterX = anchorLoc[0] + parent.width / 2
        // If the popup would run past the right screen edge, the triangle is shifted by popW minus
        // the distance from the anchor center to the edge, minus half the triangle width. For
        // example, popW 300, screen 1080, anchor center 1000 and a triangle 20 wide give
        // 300-80-10=210.
        if (anchorCenterX + popW / 2 >= AppContext.getContext().resources.displayMetrics.widthPixels) {
            contentView.findViewById<TriangleView>(R.id.viewTriangle).translationX =
                (popW - (AppContext.getContext().resources.displayMetrics.widthPixels - anchorLoc[0] - parent.width / 2) - contentView.findViewById<TriangleView>(
                    R.id.viewTriangle
                ).measuredWidth / 2).toFloat()
        } else {
            ///如果对不齐
            /**
             * 如果anchorCenterX-popW/2<0
             * 这里的左边出现对不齐的情况
             */
            if (anchorCenterX - popW / 2 < 0) {
                // For left overflow, the triangle is placed at the anchor center's screen x minus
                // half its width. For example, anchor center 60 and a triangle 20 wide give 50.
                contentView.findViewById<TriangleView>(R.id.viewTriangle).translationX =
                    (anchorLoc[0] + parent.width / 2 - contentView.findViewById<TriangleView>(
                        R.id.viewTriangle
                    ).measuredWidth / 2).toFloat()
            } else {
                // The usual case: the triangle is centered in the popup. For example, popW 300
                // with a 20-wide triangle gives 140.
                contentView.findViewById<TriangleView>(R.id.viewTriangle).translationX =
                    (popW / 2 - contentView.findViewById<TriangleView>(R.id.viewTriangle).measuredWidth / 2).toFloat()
            }
        }

        // Uses absolute screen coordinates: the left edge sits half the popup width left of the
        // anchor center, and the bottom edge sits at the anchor's top.
        showAtLocation(parent, Gravity.NO_GRAVITY, anchorCenterX - popW / 2, anchorLoc[1] - (popH))
    }

}
