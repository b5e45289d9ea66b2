/*
 * A card view that inflates one layout with three panels and shows the panel matching how many
 * group rooms it is given. It shows a join placeholder for none; a game image, title, seat count
 * and host-or-join label for one; and two game images plus a live-room count for several. The
 * nicknames go through setTextWithCustomEllipsize, which measures them against a ruler view at
 * once if the ruler is laid out. Otherwise it leaves the same work to PlainTextLayoutListener or
 * TextEllipsizeLayoutListener to run after the next layout.
 */
package com.maverick.common.group.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat

import com.maverick.base.thirdparty.ThirdPartyGlideRequest
import com.maverick.common.group.data.GroupRoom
import com.maverick.lobby.R

import de.hdodenhof.circleimageview.CircleImageView

import image.ImageLoader
import texts.getBounds
import com.maverick.base.kotlin_ext.setVisible

class GroupRoomEntryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : CardView(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_group_room_entry, this, true)
    }


    /**
     * The list size picks the panel, and each update method hides the other two panels, so update
     * can be called again with a different count.
     */
    fun update(groupRooms: List<GroupRoom>) {
        when (groupRooms.size) {
            0 -> updateDefaultGroupRoom()
            1 -> updateSingleGroupRoom(groupRooms[0])
            else -> updateMultiGroupRoom(groupRooms)
        }
    }

    /**
     * Each access runs findViewById again; nothing is cached.
     */
    val viewDefaultGroupRoom: ViewGroup
        get() = findViewById(R.id.viewDefaultGroupRoom)

    fun getViewEnterDefaultRoom(): ViewGroup = findViewById(R.id.viewEnterDefaultRoom)

    val viewEnterSingleRoom: ViewGroup
        get() = findViewById(R.id.viewEnterSingleRoom)

    val viewMultiGroupRoom: ViewGroup
        get() = findViewById(R.id.viewMultiGroupRoom)

    val viewSingleGroupRoom: ViewGroup
        get() = findViewById(R.id.viewSingleGroupRoom)

    private fun updateDefaultGroupRoom() {
        viewDefaultGroupRoom.setVisible(true)
        viewSingleGroupRoom.setVisible(false)
        viewMultiGroupRoom.setVisible(false)
        findViewById<ImageView>(R.id.imageForHost).setVisible(false)
        findViewById<ImageView>(R.id.imageForJoin).setVisible(true)
        ImageLoader
            .with(findViewById<ImageView>(R.id.imageDefaultGame))
            .placeholder(R.drawable.ic_default_group_room)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.imageDefaultGame))
        findViewById<TextView>(R.id.textHostOrEnter).text = context.getString(R.string.common_join)
    }

    /**
     * This is reached only with two or more rooms, so groupRooms[1] exists. Only the first two
     * rooms get an image: five rooms still show two images, with the live-room count formatted
     * from 5.
     */
    private fun updateMultiGroupRoom(groupRooms: List<GroupRoom>) {
        viewDefaultGroupRoom.setVisible(false)
        viewSingleGroupRoom.setVisible(false)
        viewMultiGroupRoom.setVisible(true)
        // The first image uses a bitmap request built from the context, and the second uses a
        // request built from its own view.
        val bitmapRequest: ThirdPartyGlideRequest<Bitmap> = ImageLoader.with(context).asBitmap()
        bitmapRequest.load(groupRooms[0].imageUrl)
        bitmapRequest.into(findViewById<CircleImageView>(R.id.imageGame1))

        ImageLoader
            .with(findViewById<CircleImageView>(R.id.imageGame2))
            .load(groupRooms[1].imageUrl)
            .into(findViewById<CircleImageView>(R.id.imageGame2))

        findViewById<TextView>(R.id.textLiveRooms).text =
            context.getString(R.string.groups_x_live_rooms, "${groupRooms.size}")
        updateMultiGroupRoomGameMembersText(groupRooms)
    }

    private fun updateMultiGroupRoomGameMembersText(groupRooms: List<GroupRoom>) {
        // Collects every seat's nickname across all rooms, flattened in room order, so the names
        // placed first come from the first room.
        val nicknames = groupRooms.map { room ->
            room.seats.values
        }.flatten().map { seat -> seat.nickname }
        val textView1: TextView = findViewById(R.id.textMultiGameMembers1)
        val textView2: TextView = findViewById(R.id.textMultiGameMembers2)
        val ruler: View = findViewById(R.id.viewMultiGroupRoomRuler)
        setTextWithCustomEllipsize(
            textView1,
            textView2,
            ruler,
            nicknames
        )

    }

    /**
     * For a single room, the member count is the number of seats, and isHost picks both the label
     * string and which of the host or join icons is visible.
     */
    private fun updateSingleGroupRoom(groupRooms: GroupRoom) {

        viewDefaultGroupRoom.setVisible(false)
        viewSingleGroupRoom.setVisible(true)
        viewMultiGroupRoom.setVisible(false)
        ImageLoader
            .with(findViewById<CircleImageView>(R.id.imageSingleGame))
            .load(groupRooms.imageUrl)
            .into(findViewById<CircleImageView>(R.id.imageSingleGame))

        findViewById<TextView>(R.id.textSingleGame).text = groupRooms.info.title

        findViewById<TextView>(R.id.textGameMemberStatistics).text =
            groupRooms.seats.size.toString()
        findViewById<TextView>(R.id.textHostOrEnter).text = context.getString(
            if (groupRooms.isHost())
                R.string.common_create else R.string.common_join_cap
        )

        findViewById<ImageView>(R.id.imageForHost).setVisible(groupRooms.isHost())
        findViewById<ImageView>(R.id.imageForJoin).setVisible(!groupRooms.isHost())

        updateSingleGroupRoomGameMembersText(groupRooms)
    }


    private fun updateSingleGroupRoomGameMembersText(groupRooms: GroupRoom) {
        val nicknames = groupRooms.seats.values.map { it.nickname }
        val textView1: TextView = findViewById(R.id.textSingleGameMembers1)
        val textView2: TextView = findViewById(R.id.textSingleGameMembers2)
        val ruler: View = findViewById(R.id.viewSingleGroupRoomRuler)
        setTextWithCustomEllipsize(
            textView1,
            textView2,
            ruler,
            nicknames
        )

    }

    /**
     * Shows the first two nicknames in textView1. When they are wider than the ruler, only the
     * first one stays there and the second one moves to textView2; with more than two names it is
     * shortened and ended with "..." until it fits in front of the remaining-count text.
     */
    private fun setTextWithCustomEllipsize(
        textView1: TextView,
        textView2: TextView,
        ruler: View,
        nicknames: List<String>
    ) {
        // Joins the first two names with ", ": ["Ann", "Bob", "Cy"] gives "Ann, Bob", one name
        // gives just that name, and no names give an empty string.
        val text1 = nicknames.take(2).joinToString(", ")
        when (nicknames.size) {
            in (3..Int.MAX_VALUE) -> {
                // The format argument is the number of names not shown, so 5 names give 3.
                val countText = context.getString(
                    R.string.group_room_member_names,
                    nicknames.size - 2
                )

                textView1.text = text1
                textView2.text = countText
                // The ruler's width is used now only if the ruler has been laid out and no new
                // layout is pending. Otherwise the width could be zero or stale, so the work is
                // handed to a listener that runs after the next layout.
                if (ViewCompat.isLaidOut(ruler) && !ruler.isLayoutRequested) {
                    runCatching {
                        if (textView1.getBounds().width() > ruler.width) {
                            textView1.text = "${nicknames[0]},"
                            // Each step drops one more character from the end of the second name,
                            // longest first, and stops at the first text that measures narrower
                            // than the ruler. If none fits, the one-character version stays.
                            for (i in 0..nicknames[1].length - 1) {
                                textView2.text =
                                    "${nicknames[1].substring(0, nicknames[1].length - i)} $countText"
                                if (textView2.getBounds()
                                        .width() < ruler.width
                                ) {
                                    val s =
                                        nicknames[1].substring(0, nicknames[1].length - i)
                                    // A full name that fits gets no "..."; otherwise the last
                                    // three characters of the fitted prefix become "...", keeping
                                    // its length.
                                    textView2.text = if (i == 0) "$s $countText" else
                                        "${s.replaceRange(s.length - 3, s.length, "...")} $countText"

                                    break
                                }
                            }
                        }
                        textView2.setVisible(!textView2.text.isBlank())
                    }
                } else {
                    // The listener removes itself on its first call, so this work runs once, on
                    // the ruler's next layout change.
                    ruler.addOnLayoutChangeListener(
                        TextEllipsizeLayoutListener(
                            textView1,
                            ruler,
                            nicknames,
                            textView2,
                            countText
                        )
                    )
                }
            }
            2 -> {
                textView1.text = text1
                textView2.text = ""
                if (ViewCompat.isLaidOut(ruler) && !ruler.isLayoutRequested) {

                    // With two names nothing is shortened; the second name only moves to textView2
                    // when the joined text is wider than the ruler.
                    if (textView1.getBounds().width() > ruler.width) {
                        textView1.text = "${nicknames[0]},"
                        textView2.text =
                            nicknames[1]
                    }
                    textView2.setVisible(!textView2.text.isBlank())
                } else {
                    ruler.addOnLayoutChangeListener(
                        PlainTextLayoutListener(
                            textView1,
                            ruler,
                            nicknames,
                            textView2
                        )
                    )
                }
            }
            else -> {
                // With zero or one name, everything stays in textView1 and textView2 is cleared.
                textView1.text = text1
                textView2.text = ""
            }
        }
        // This runs on every path. In a deferred case textView2 still holds empty text for two
        // names and the count text for three or more, until the listener changes it.
        textView2.setVisible(!textView2.text.isBlank())
    }

}
