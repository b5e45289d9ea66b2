package com.maverick.base.event.mediasearch

/**
 * YouTube and SoundCloud codes reuse the same values 0 to 2, so a code only has meaning alongside
 * the event type carrying it.
 */
object MediaSearchClick {
    const val OPEN_SEARCH_YOUTUBE_FROM_ROOM_MENU = 0; //分享YouTube 从房间菜单进入
    const val OPEN_SEARCH_YOUTUBE_FROM_MEDIA_LIST = 1; //分享YouTube 从我喜欢的列表内添加进入
    const val OPEN_SEARCH_YOUTUBE_FROM_HOME = 2; //分享YouTube 从广场入口进入
    const val OPEN_SEARCH_YOUTUBE_FROM_SHARE_WATCH_YOUTUBE = 3; //老歌单从分享的YouTube进入
    const val OPEN_SEARCH_SOUNDCLOUD_FROM_ROOM_MENU = 0; //分享SoundCloud 从房间菜单进入
    const val OPEN_SEARCH_SOUNDCLOUD_FROM_MEDIA_LIST = 1; //分享SoundCloud 从我喜欢的列表内添加进入
    const val OPEN_SEARCH_SOUNDCLOUD_FROM_HOME = 2; //分享SoundCloud 从广场入口进入
}
