/*
 * Fills one of three panels with a group's live rooms, chosen by how many rooms update receives.
 * Zero rooms shows the default panel with the group's online member count. One room shows the
 * single-room panel with its title, a seat count and an activity label, plus the track or video
 * title for media rooms. Two or more show the multi-room panel with two game icons, a room count
 * and every seated nickname. Each path sets the visibility of all three panels, so whichever
 * update ran last decides which one is visible.
 */
package com.maverick.common.group.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.util.JsonUtils
import com.maverick.common.group.data.GroupRoom
import com.maverick.lobby.R
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.UserManager
import image.ImageLoader
import kotlinx.android.synthetic.main.layout_group_join_room.view.*
import com.maverick.base.util.ViewUtils

class GroupJoinRoomController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Written each time the single-room panel is filled and left as is when update switches to
     * another panel.
     */
    private var singleRoom: GroupRoom? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_group_join_room, this, true)
    }

    /**
     * Joins with a bare comma and no trailing separator, e.g. ["Ann","Bo","Cy"] gives "Ann,Bo,Cy";
     * an empty list gives an empty string.
     */
    private fun overString(list: List<String>): String {
        var tmp = StringBuilder()
        list.forEachIndexed { index, s ->
            if (index == list.size - 1) {
                tmp.append(s)
            } else {
                tmp.append("$s,")
            }

        }
        return tmp.toString()
    }

    /**
     * groupId is used only for the zero- and one-room cases; the multi-room panel works from the
     * list alone.
     */
    fun update(groupRooms: List<GroupRoom>, groupId: String) {
        when (groupRooms.size) {
            0 -> {
                updateDefaultGroupRoom(groupId)
            }
            1 -> {
                updateSingleGroupRoom(groupRooms[0], groupId)
            }
            else -> {
                updateMultiGroupRoom(groupRooms)
            }
        }

    }

    private fun updateDefaultGroupRoom(groupId: String) {
        val group = GroupManager.getGroup(groupId)
        ViewUtils.setVisible(getViewDefaultGroupRoom(), true)
        ViewUtils.setVisible(getViewSingleGroupRoom(), false)
        ViewUtils.setVisible(getViewMultiGroupRoom(), false)
        textDefaultPeopleCount.apply {
            // The count label is hidden unless more than one member is online, e.g. a count of 1
            // hides it, but its text is still written so it is current when shown.
            ViewUtils.setVisible(this, group.memberOnlineCount > 1)
            text = resources.getString(R.string.group_online, group.memberOnlineCount.toString())
        }
    }

    /**
     * Reads list[0] and list[1] directly, so the list must hold at least two rooms, which update
     * guarantees for this branch.
     */
    private fun updateMultiGroupRoom(list: List<GroupRoom>) {
        ViewUtils.setVisible(getViewDefaultGroupRoom(), false)
        ViewUtils.setVisible(getViewSingleGroupRoom(), false)
        ViewUtils.setVisible(getViewMultiGroupRoom(), true)
        //game1
        ImageLoader.with(context).asBitmap().load(list[0].gameIconUrl()).into(imageGame1)
        //game2
        ImageLoader.with(imageGame2).load(list[1].gameIconUrl()).into(imageGame2)

        // With three rooms, for example, this yields groups_x_rooms_live_x filled with "3".
        val roomCount = if (list.size> 1) {
            context.getString(R.string.groups_x_rooms_live_x, list.size.toString())
        } else {
            // The checks are sequential ifs, so a later match overwrites an earlier one: screen
            // share wins over SoundCloud, which wins over YouTube.
            var gameDesc = ""
            if (list[0].isYouTube()) {
                gameDesc = context.getString(R.string.common_ongoing_activity_youtube_not_cap)
            }
            if (list[0].isSoundCloud()) {
                gameDesc = context.getString(R.string.common_ongoing_activity_soundcloud)
            }
            if (list[0].isScreenShare()) {
                gameDesc = context.getString(R.string.common_ongoing_activity_screenshare_not_cap)
            }
            context.getString(R.string.groups_x_rooms_live_1, gameDesc)
        }
        textMultiPeopleCount.text = roomCount
        // Seats from all rooms are merged in list order, and repeated nicknames are kept.
        val peopleList = list.map { it.seats.values }.flatten()

        val nicknameList = peopleList.map { it.nickname }

        textMultiRoomDesc.text = overString(nicknameList)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSingleGroupRoom(singleRoom: GroupRoom, groupId: String) {
        this.singleRoom = singleRoom
        GroupManager.getGroup(groupId)
        val roomInfo = singleRoom.room
        val onlineCount = singleRoom.seats.size
        ViewUtils.setVisible(getViewDefaultGroupRoom(), false)
        ViewUtils.setVisible(getViewSingleGroupRoom(), true)
        ViewUtils.setVisible(getViewMultiGroupRoom(), false)
        val uidList = roomInfo.seatsList.map { it.user.uid }
        // The enter button and the in-room label are set as opposites, so exactly one of them is
        // visible depending on whether the current user's uid is seated.
        val inSoundCloudRoom = uidList.contains(UserManager.currentUser?.uid ?: "")
        ViewUtils.setVisible(getTextEnterSingleRoom(), !inSoundCloudRoom)
        ViewUtils.setVisible(textEnterSingleInRoom, inSoundCloudRoom)
        ImageLoader.with(imageSingleGame).load(singleRoom.gameIconUrl()).into(imageSingleGame)
        textRoomGameName.text = roomInfo.title
        // Branch order decides the label when a room matches more than one type: SoundCloud, then
        // YouTube, then screen share, then games.
        when {
            singleRoom.isSoundCloud() -> {
                textSinglePeopleCount.text = onlineCount.toString() + " " + resources.getString(R.string.common_listening)
                ViewUtils.setVisible(textSingleRoomContent, true)
                // The track title is read after converting the room's track into a track entity.
                val soundcloudeName = SoundCloudTack(roomInfo.mediaItem.track.trackPBToTrackEntity()).getTitle()
                textSingleRoomContent.text = soundcloudeName
            }
            singleRoom.isYouTube() -> {
                textSinglePeopleCount.text = onlineCount.toString() + " " + resources.getString(R.string.common_watching)
                ViewUtils.setVisible(textSingleRoomContent, true)
                // The video title is parsed from the video's JSON data string into a YouTubeVideo.
                val youtubeName = JsonUtils.fromJson(roomInfo.mediaItem.video.dataJson, YouTubeVideo::class.java).title
                textSingleRoomContent.text = youtubeName
            }
            singleRoom.isScreenShare() -> {
                textSinglePeopleCount.text = onlineCount.toString() + " " + context.resources.getString(R.string.common_ongoing_activity_screenshare)
                ViewUtils.setVisible(textSingleRoomContent, false)
            }
            else -> {
                when {
                    // A game type of 3 from either the room's game or gameType() selects the
                    // just-chilling label; any other type shows the game's name in the games
                    // string.
                    singleRoom.room.game.gameType == 3 || singleRoom.gameType() == 3 -> textSinglePeopleCount.text = onlineCount.toString() + " " + AppContextHolder.getContext().getString(R.string.common_just_chilling)
                    else -> textSinglePeopleCount.text = onlineCount.toString() + " " + context.getString(R.string.common_ongoing_activity_games, roomInfo.game.name)
                }

                ViewUtils.setVisible(textSingleRoomContent, false)
            }
        }
    }

    /**
     * These getters look the view up by id on every call instead of caching it.
     */
    fun getTextDefaultJoin(): View {
        return findViewById(R.id.textDefaultJoin)
    }

    fun getTextEnterSingleRoom(): View {
        return findViewById(R.id.textEnterSingleRoom)
    }

    fun getViewDefaultGroupRoom(): ViewGroup {
        return findViewById(R.id.viewDefaultGroupRoom) as ViewGroup
    }

    fun getViewSingleGroupRoom(): ViewGroup {
        return findViewById(R.id.viewSingleGroupRoom)
    }

    fun getViewMultiGroupRoom(): ViewGroup {
        return findViewById(R.id.viewMultiGroupRoom)
    }

}
