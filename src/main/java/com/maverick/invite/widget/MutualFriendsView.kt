/*
 * Shows a mutual-friends sentence: a header, then nicknames, trimmed so it fits within two lines
 * of this view's width. The sentence is measured with StaticLayout inside a posted task, because
 * the width is only known after layout. When all names do not fit, fewer names are listed and a
 * formatted count of the remaining friends is added. The view's visibility follows whether the
 * list is empty.
 */
package com.maverick.invite.widget

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setInvisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.layout_mutual_friends_view.view.*

class MutualFriendsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // The header is read lazily on first use. It is the prefix of both the short and the long
    // text.
    private val headerText by lazy { context.getString(R.string.profile_mutual_friends) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mutual_friends_view, this, true)
    }

    // For example, with 12 friends and sub = 3, this gives the header, three nicknames, then the
    // description formatted with 9.
    private fun buildMutualFriendsLongText(sub: Int, dataList: List<User>): String {
        return StringBuilder(headerText)
            .append(dataList.take(sub).joinToString(", ") { it.nickname })
            .append(' ')
            .append(
                context.getFormattedString(
                    R.string.profile_mutual_friends_desc,
                    dataList.size - sub
                )
            )
            .toString()
    }

    // Lists every nickname with no remaining-count suffix. It is used for the first measurement.
    private fun buildMutualFriendsShortText(dataList: List<User>): String {
        return StringBuilder(headerText)
            .append(dataList.joinToString(", ") { it.nickname })
            .toString()
    }

    fun update(mutualFriends: List<User>, isGone: Boolean = true) {
        if (mutualFriends.isNotEmpty()) {
            // If the width is still 0 when the task runs, nothing is set and any earlier text
            // stays.
            textMutualFriend.post {
                if (width > 0) {
                    val textPaint = textMutualFriend.paint
                    // The name count starts at no more than 10. With 4 friends the first long text
                    // lists 3 names and a count of 1.
                    var desc = Math.min(10, mutualFriends.size)

                    var text = buildMutualFriendsShortText(mutualFriends)
                    var dynamicLayout = StaticLayout(
                        text,
                        textPaint,
                        width - this.paddingLeft - this.paddingRight,
                        Layout.Alignment.ALIGN_CENTER,
                        1f,
                        0f,
                        false
                    )

                    // List fewer names until the text fits in two lines
                    while (dynamicLayout.lineCount > 2 && desc > 0) {
                        // The loop stops at 0 names: header plus the full count, even if that is
                        // still longer than two lines.
                        desc--
                        text = buildMutualFriendsLongText(desc, mutualFriends)
                        dynamicLayout = StaticLayout(
                            text,
                            textPaint,
                            width - this.paddingLeft - this.paddingRight,
                            Layout.Alignment.ALIGN_CENTER,
                            1f,
                            0f,
                            false
                        )
                    }

                    // If the built sentence is blank, the first friend's nickname is shown
                    // instead.
                    textMutualFriend.text =
                        if (text.isBlank()) mutualFriends[0].nickname else text
                }
            }
        } else {
            textMutualFriend.text = ""
        }

        // isGone picks setVisible or setInvisible, and both are driven by whether any mutual
        // friends were given.
        if (isGone) this.setVisible(mutualFriends.isNotEmpty())
        else this.setInvisible(mutualFriends.isNotEmpty())
    }
}
