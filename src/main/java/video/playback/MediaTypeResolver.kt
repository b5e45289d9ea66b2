/*
 * Turns the room's state into small integer codes for a media type. getMediaAccessLevel picks a
 * branch from the caller's permission and role, and either defers to getPlaybackKind or computes a
 * code itself. Both functions read RoomModule.getService() on every call and keep no state.
 */
package video.playback

import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto.MediaType

/**
 * 根据房间当前的媒体模式和角色，返回 mediaType 对应的状态码
 */
object MediaTypeResolver {
    /**
     * Returns 0 unless roomGameType is 3 and media is playing. In that case the modes are checked
     * in order, SoundCloud first, so the first true mode wins. For example, MEDIA_TYPE_YOUTUBE
     * gives 0 in SoundCloud mode but 2 in YouTube mode, and screen-share mode gives 0 for every
     * type.
     */
    fun getPlaybackKind(type:MediaType):Int{
        return if(RoomModule.getService().roomGameType == 3){
            if(RoomModule.getService().isRoomPlayingMedia()){
                return if(RoomModule.getService().isInSoundCloudMode()){
                    when(type){
                        MediaType.MEDIA_TYPE_YOUTUBE -> 0
                        MediaType.MEDIA_TYPE_SCREENSHARING -> 1
                        MediaType.MEDIA_TYPE_SOUNDCLOUD -> 2
                        else -> 2
                    }
                }else if(RoomModule.getService().isInYouTubeMode()){
                    when(type){
                        MediaType.MEDIA_TYPE_YOUTUBE -> 2
                        MediaType.MEDIA_TYPE_SOUNDCLOUD -> 0
                        MediaType.MEDIA_TYPE_SCREENSHARING -> 1
                        else -> 2
                    }
                }else if(RoomModule.getService().isInScreenShareMode()){
                    0
                }else{
                    0
                }


            }else{
              return 0
            }
        }else{
            0
        }


    }
    /**
     * Control permission or the host role returns getPlaybackKind's code. A speaker follows the
     * nested rules below, and any other role gets 3.
     */
    fun getMediaAccessLevel(mediaType: MediaType):Int{
       return  if(RoomModule.getService().hasMediaControlPermission()){
            getPlaybackKind(mediaType)
        }else if(RoomModule.getService().isMyRoleHost()){
           getPlaybackKind(mediaType)
       }else if(RoomModule.getService().isMyRoleSpeaker()){
           if(RoomModule.getService().hasMediaControlPermission()){
               getPlaybackKind(mediaType)
           }else
               if(RoomModule.getService().roomGameType == 3){
                   if(RoomModule.getService().isRoomPlayingMedia()){
                       if(RoomModule.getService().isInSoundCloudMode()){
                           when(mediaType){
                               MediaType.MEDIA_TYPE_SOUNDCLOUD -> 2
                               else -> 3
                           }
                       }else if(RoomModule.getService().isInYouTubeMode()){
                           when(mediaType){
                               MediaType.MEDIA_TYPE_YOUTUBE -> 2
                               else -> 3
                           }
                       }else{
                           if(RoomModule.getService().isInScreenShareMode()){
                               3
                           }else{
                               3
                           }
                       }

                   }else{
                       0
                   }
               }else{
                   // For any other game type the media type is ignored: 3 while media plays,
                   // otherwise 0.
                   if( RoomModule.getService().isRoomPlayingMedia()){
                       3
                   }else{
                       0
                   }
               }
          }else{
           3
           }
    }

}
