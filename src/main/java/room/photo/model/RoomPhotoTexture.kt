package room.photo.model

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.utils.MediaTexturePool

/**
 * room photo media node
 * @param uid user id
 * @param timestampUs frame timestamp in microseconds
 * @param mediaTexture SharedMediaTexture renderer texture
 */
data class RoomPhotoTexture internal constructor(
    val uid: Int,
    var timestampUs: Long,
    val mediaTexture: MediaTexturePool.SharedMediaTexture,
) : MediaData() {
    /**
     * Initialised once from the shared texture; later changes to either side are not mirrored.
     */
    var textureId: Int = mediaTexture.textureId
}
