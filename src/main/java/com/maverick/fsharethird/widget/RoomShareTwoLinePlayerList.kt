/*
 * Shows up to ten player avatars in two rows of five, with an optional badge carrying the total
 * player count. The avatars come from a list of image addresses, and a separate total may be
 * larger than that list. bindData is the only entry point that lays things out: it can first
 * enlarge every slot, then picks one show method by list size. Each show method fills slots left
 * to right and hides the rest, then decides on the badge. bindAvatarData fills a single slot.
 * Every show method sets the visibility of both rows and both badge containers itself, so a view
 * can be rebound with a shorter or longer list.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_room_share_two_line_player_list.view.*

class RoomShareTwoLinePlayerList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(
    context,
    attrs
) {
    // The layout is inflated with attachToRoot true, so its children become children of this
    // LinearLayout. That lets the synthetic properties (image11, tvMoreNum25 and so on) find them,
    // and it must happen before any bind call touches them.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_room_share_two_line_player_list, this, true)
    }

    // Gives all ten avatar slots and all ten badge slots the same big square size, and sets the
    // left margin of columns 2 to 5 in each row. Column 1 keeps the margin from the layout. Each
    // cast assumes the view's parent is a LinearLayout; any other parent would throw
    // ClassCastException. Nothing ever restores the layout's own sizes, so after one call with
    // needUpdateBigSize true, later binds keep the big size.
    private fun initBigSize(){
        (image11.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
        }.run {
            // run hands back the edited params object, and assigning it to layoutParams again is
            // what makes the view request a new layout with the new size.
            image11.layoutParams = this
        }

        (image12.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            // Columns 2 to 5 get the big left margin, which spaces each slot from the one to its
            // left.
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image12.layoutParams = this
        }

        (image13.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image13.layoutParams = this
        }

        (image14.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image14.layoutParams = this
        }

        (image15.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image15.layoutParams = this
        }

        (image21.layoutParams as LinearLayout.LayoutParams).apply {
            // Row two repeats row one: column 1 is only resized, and columns 2 to 5 also get the
            // margin, so the two rows line up column by column.
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
        }.run {
            image21.layoutParams = this
        }

        (image22.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image22.layoutParams = this
        }

        (image23.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image23.layoutParams = this
        }

        (image24.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image24.layoutParams = this
        }

        (image25.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            image25.layoutParams = this
        }

        (viewMoreNum11.layoutParams as LinearLayout.LayoutParams).apply {
            // Badge slots get the same size and margins as the avatar slots. The badge shown in a
            // given column then lines up with the avatar in that same column.
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
        }.run {
            viewMoreNum11.layoutParams = this
        }

        (viewMoreNum12.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum12.layoutParams = this
        }

        (viewMoreNum13.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum13.layoutParams = this
        }

        (viewMoreNum14.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum14.layoutParams = this
        }

        (viewMoreNum15.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum15.layoutParams = this
        }

        (viewMoreNum21.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
        }.run {
            viewMoreNum21.layoutParams = this
        }

        (viewMoreNum22.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum22.layoutParams = this
        }

        (viewMoreNum23.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum23.layoutParams = this
        }

        (viewMoreNum24.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum24.layoutParams = this
        }

        (viewMoreNum25.layoutParams as LinearLayout.LayoutParams).apply {
            width = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            height = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size)
            leftMargin = resources.getDimensionPixelSize(R.dimen.room_share_two_line_player_big_size_margin_left)
        }.run {
            viewMoreNum25.layoutParams = this
        }

    }

    // Used for any list of ten or more. Both rows are shown and only indices 0 to 9 are bound, so
    // entries from index 10 on are never drawn.
    private fun show10Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(true)

        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )

        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )
        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )
        this.bindAvatarData(
            sharePlayerList[4],
            this.image15
        )

        this.bindAvatarData(
            sharePlayerList[5],
            this.image21
        )
        this.bindAvatarData(
            sharePlayerList[6],
            this.image22
        )
        this.bindAvatarData(
            sharePlayerList[7],
            this.image23
        )

        this.bindAvatarData(
            sharePlayerList[8],
            this.image24
        )
        this.bindAvatarData(
            sharePlayerList[9],
            this.image25
        )

        // Both badge containers are hidden first, so a badge left over from an earlier bind
        // disappears when no badge is needed now.
        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        // The check compares the total with the whole list size, not with the ten bound slots.
        // With 12 entries and a total of 15 the badge shows "15"; with 12 entries and a total of
        // 12 no badge shows, even though two entries are not drawn.
        if (allPlayerSize > sharePlayerList.size) {
            this.lineTwoMoreNum.setVisible(true)
            // The badge text is the full total, not the number left over. Ten avatars out of 30
            // players show "30".
            this.tvMoreNum25.text = allPlayerSize.toString()
            this.viewMoreNum21.setVisible(false)
            this.viewMoreNum22.setVisible(false)
            this.viewMoreNum23.setVisible(false)
            this.viewMoreNum24.setVisible(false)
            // Only column 5 of row two holds the badge, after the tenth avatar.
            this.viewMoreNum25.setVisible(true)
        }

    }

    // Handles a one-entry list. Only row one is shown. Index 0 goes into column 1, and columns 2
    // to 5 are hidden. The methods for two to five entries follow the same pattern with more
    // columns filled.
    private fun show1Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        // 隐藏下一行
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(false)


        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        // These must be hidden explicitly. An earlier bind with more entries may have made them
        // visible, and bindAvatarData only ever turns slots on.
        this.image12.setVisible(false)
        this.image13.setVisible(false)
        this.image14.setVisible(false)
        this.image15.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        // Example: one entry and a total of 4 gives 4 > 1, so the row-one badge container shows,
        // column 1's badge is visible with "4", and the other four badge slots are hidden.
        if (allPlayerSize > sharePlayerList.size) {
            this.lineOneMoreNum.setVisible(true)
            this.tvMoreNum11.text = allPlayerSize.toString()

            this.viewMoreNum11.setVisible(true)
            this.viewMoreNum12.setVisible(false)
            this.viewMoreNum13.setVisible(false)
            this.viewMoreNum14.setVisible(false)
            this.viewMoreNum15.setVisible(false)
        }


    }

    // Handles a two-entry list. Row one only: indices 0 and 1 fill columns 1 and 2.
    private fun show2Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        // 隐藏下一行
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(false)

        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )


        // Columns 3 to 5 may still be visible from a longer earlier list, so they are hidden here.
        this.image13.setVisible(false)
        this.image14.setVisible(false)
        this.image15.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        // The badge goes in column 2, under or beside the second avatar. Two entries with a total
        // of 2 show no badge because 2 > 2 is false.
        if (allPlayerSize > sharePlayerList.size) {
            this.lineOneMoreNum.setVisible(true)
            this.tvMoreNum12.text = allPlayerSize.toString()

            this.viewMoreNum11.setVisible(false)
            this.viewMoreNum12.setVisible(true)
            this.viewMoreNum13.setVisible(false)
            this.viewMoreNum14.setVisible(false)
            this.viewMoreNum15.setVisible(false)
        }
    }

    // Handles a three-entry list. Row one only: indices 0 to 2 fill columns 1 to 3.
    private fun show3Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        // 隐藏下一行
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(false)


        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )

        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )


        // Columns 4 and 5 are cleared in case a longer earlier bind showed them.
        this.image14.setVisible(false)
        this.image15.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        if (allPlayerSize > sharePlayerList.size) {
            this.lineOneMoreNum.setVisible(true)
            // The total goes into column 3's badge text, the column of the last bound avatar.
            this.tvMoreNum13.text = allPlayerSize.toString()

            this.viewMoreNum11.setVisible(false)
            this.viewMoreNum12.setVisible(false)
            this.viewMoreNum13.setVisible(true)
            this.viewMoreNum14.setVisible(false)
            this.viewMoreNum15.setVisible(false)
        }
    }

    // Handles a four-entry list. Row one only: indices 0 to 3 fill columns 1 to 4.
    private fun show4Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        // 隐藏下一行
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(false)


        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )
        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )
        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )


        // Only column 5 is left over in row one, so it alone is hidden.
        this.image15.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        if (allPlayerSize > sharePlayerList.size) {
            this.lineOneMoreNum.setVisible(true)
            // The badge sits in column 4 and shows the total, for example "9" when four of nine
            // players are listed.
            this.tvMoreNum14.text = allPlayerSize.toString()

            this.viewMoreNum11.setVisible(false)
            this.viewMoreNum12.setVisible(false)
            this.viewMoreNum13.setVisible(false)
            this.viewMoreNum14.setVisible(true)
            this.viewMoreNum15.setVisible(false)
        }
    }

    // Handles a five-entry list, which fills row one completely, so no row-one slot needs hiding.
    // Row two stays hidden as a whole, so its slots keep whatever state they had without being
    // seen.
    private fun show5Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        // 隐藏下一行
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(false)

        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )
        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )
        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )
        this.bindAvatarData(
            sharePlayerList[4],
            this.image15
        )

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        if (allPlayerSize > sharePlayerList.size) {
            this.lineOneMoreNum.setVisible(true)
            // The total is written to column 5's badge text.
            this.tvMoreNum15.text = allPlayerSize.toString()

            this.viewMoreNum11.setVisible(false)
            this.viewMoreNum12.setVisible(false)
            this.viewMoreNum13.setVisible(false)
            this.viewMoreNum14.setVisible(false)
            // The badge goes in column 5 of row one, the same column as the last bound avatar.
            this.viewMoreNum15.setVisible(true)
        }
    }

    // Handles a six-entry list. Both rows are shown: indices 0 to 4 fill row one and index 5 opens
    // row two in column 1. The methods for seven to nine entries extend row two one column at a
    // time.
    private fun show6Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(true)

        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )

        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )

        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )
        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )
        this.bindAvatarData(
            sharePlayerList[4],
            this.image15
        )

        this.bindAvatarData(
            sharePlayerList[5],
            this.image21
        )

        // Columns 2 to 5 of row two are hidden, because a longer earlier list may have left them
        // visible.
        this.image22.setVisible(false)
        this.image23.setVisible(false)
        this.image24.setVisible(false)
        this.image25.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        // Badges for six to nine entries use the row-two container, and the row-one container
        // stays hidden. Example: six entries with a total of 20 show "20" in column 1 of row two.
        if (allPlayerSize > sharePlayerList.size) {
            this.lineTwoMoreNum.setVisible(true)
            this.tvMoreNum21.text = allPlayerSize.toString()

            this.viewMoreNum21.setVisible(true)
            this.viewMoreNum22.setVisible(false)
            this.viewMoreNum23.setVisible(false)
            this.viewMoreNum24.setVisible(false)
            this.viewMoreNum25.setVisible(false)
        }
    }

    // Handles a seven-entry list: row one full, and indices 5 and 6 fill columns 1 and 2 of row
    // two.
    private fun show7Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(true)


        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )
        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )

        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )

        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )

        this.bindAvatarData(
            sharePlayerList[4],
            this.image15
        )


        this.bindAvatarData(
            sharePlayerList[5],
            this.image21
        )

        this.bindAvatarData(
            sharePlayerList[6],
            this.image22
        )
        // Row-two columns 3 to 5 are unused for seven entries and are hidden.
        this.image23.setVisible(false)
        this.image24.setVisible(false)
        this.image25.setVisible(false)


        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        if (allPlayerSize > sharePlayerList.size) {
            this.lineTwoMoreNum.setVisible(true)
            // The badge goes in row two, column 2, next to the seventh avatar.
            this.tvMoreNum22.text = allPlayerSize.toString()

            this.viewMoreNum21.setVisible(false)
            this.viewMoreNum22.setVisible(true)
            this.viewMoreNum23.setVisible(false)
            this.viewMoreNum24.setVisible(false)
            this.viewMoreNum25.setVisible(false)
        }
    }


    // Handles an eight-entry list: row one full, and indices 5 to 7 fill columns 1 to 3 of row
    // two.
    private fun show8Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {
        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(true)


        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )
        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )

        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )

        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )

        this.bindAvatarData(
            sharePlayerList[4],
            this.image15
        )


        this.bindAvatarData(
            sharePlayerList[5],
            this.image21
        )

        this.bindAvatarData(
            sharePlayerList[6],
            this.image22
        )

        this.bindAvatarData(
            sharePlayerList[7],
            this.image23
        )
        // Only row-two columns 4 and 5 are left over and get hidden.
        this.image24.setVisible(false)
        this.image25.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        if (allPlayerSize > sharePlayerList.size) {
            this.lineTwoMoreNum.setVisible(true)
            // The total is written to the row-two, column 3 badge.
            this.tvMoreNum23.text = allPlayerSize.toString()

            this.viewMoreNum21.setVisible(false)
            this.viewMoreNum22.setVisible(false)
            this.viewMoreNum23.setVisible(true)
            this.viewMoreNum24.setVisible(false)
            this.viewMoreNum25.setVisible(false)
        }
    }

    // Handles a nine-entry list: row one full, and indices 5 to 8 fill columns 1 to 4 of row two.
    private fun show9Avatar(sharePlayerList: MutableList<String>, allPlayerSize: Int) {

        this.lineOneUser.setVisible(true)
        this.lineTowUser.setVisible(true)


        this.bindAvatarData(
            sharePlayerList[0],
            this.image11
        )
        this.bindAvatarData(
            sharePlayerList[1],
            this.image12
        )

        this.bindAvatarData(
            sharePlayerList[2],
            this.image13
        )

        this.bindAvatarData(
            sharePlayerList[3],
            this.image14
        )

        this.bindAvatarData(
            sharePlayerList[4],
            this.image15
        )


        this.bindAvatarData(
            sharePlayerList[5],
            this.image21
        )

        this.bindAvatarData(
            sharePlayerList[6],
            this.image22
        )

        this.bindAvatarData(
            sharePlayerList[7],
            this.image23
        )

        this.bindAvatarData(
            sharePlayerList[8],
            this.image24
        )
        // Column 5 of row two is the only unused slot for nine entries.
        this.image25.setVisible(false)

        this.lineOneMoreNum.setVisible(false)
        this.lineTwoMoreNum.setVisible(false)
        if (allPlayerSize > sharePlayerList.size) {
            this.lineTwoMoreNum.setVisible(true)
            // The badge sits in row two, column 4, after the ninth avatar.
            this.tvMoreNum24.text = allPlayerSize.toString()

            this.viewMoreNum21.setVisible(false)
            this.viewMoreNum22.setVisible(false)
            this.viewMoreNum23.setVisible(false)
            this.viewMoreNum24.setVisible(true)
            this.viewMoreNum25.setVisible(false)
        }
    }


    // Makes the slot visible, then shows either a placeholder or the loaded image. It is public,
    // so it can also fill a single slot outside bindData.
    fun bindAvatarData(
        avatar: String?,
        imageAvatar: ImageView
    ) {
        // The slot is made visible before loading. The show methods depend on this: they turn on
        // used slots only through this call and hide unused ones themselves.
        imageAvatar.setVisible(true)
        // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder
        // drawable and skips the network load entirely.
        if (TextUtils.isEmpty(avatar)) {
            imageAvatar.setImageResource(
                R.drawable
                    .ic_avater_white10_loading
            )
        } else {
            // submit().get() waits on the calling thread until Glide finishes decoding. The bitmap
            // is therefore set before this method returns, rather than in a later callback.
            try {
                (Glide.with(imageAvatar) as GlideRequests)
                    .asBitmap()
                    .load(
                        avatar
                    )
                    .apply(
                        RequestOptions()
                    )
                    .submit()
                    .get()
                    .run {
                        // Inside run, this is the decoded Bitmap returned by get(), not the view.
                        imageAvatar.setImageBitmap(this)
                    }
            } catch (e: Exception) {
                // Any failure here is only printed: a bad cast, a load error or an interrupted
                // wait. The slot stays visible with whatever image it already showed, such as a
                // previous avatar or the layout default.
                e.printStackTrace()
            }
        }


    }

    // Main entry point. Call it with the address list, the real player total for the badge, and
    // whether to switch every slot to the big size first. The list is only read; the show method
    // chosen by its size does all view changes.
    fun bindData(
        shareInfoUsers: MutableList<String>,
        allPlayerSize: Int,
        needUpdateBigSize: Boolean
    ) {
        // Resizing runs before binding, so the new sizes apply in the same layout pass as the new
        // visibility.
        if (needUpdateBigSize) {
            this.initBigSize()
        }
        if (shareInfoUsers.isNotEmpty()) {

            // Ten or more entries all take the ten-slot path, and the return keeps the size switch
            // below from running.
            if (shareInfoUsers.size >= 10) {
                this.show10Avatar(
                    shareInfoUsers,
                    allPlayerSize
                )
                return
            }

            // Sizes 1 to 9 each map to the method that fills exactly that many slots. Row one
            // fills before row two.
            when (shareInfoUsers.size) {
                1 -> {
                    this.show1Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }
                2 -> {
                    this.show2Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }

                3 -> {
                    this.show3Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }

                4 -> {
                    this.show4Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }

                5 -> {
                    this.show5Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }
                6 -> {
                    this.show6Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }

                7 -> {
                    this.show7Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }

                8 -> {
                    this.show8Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }

                9 -> {
                    this.show9Avatar(
                        shareInfoUsers,
                        allPlayerSize
                    )
                }
                else -> {

                }
            }

        } else {
            // With an empty list both avatar rows and both badge containers are hidden, so the
            // view shows nothing, whatever the total is.
            this.lineOneUser.setVisible(false)
            this.lineTowUser.setVisible(false)
            this.lineOneMoreNum.setVisible(false)
            this.lineTwoMoreNum.setVisible(false)
        }
    }
}
