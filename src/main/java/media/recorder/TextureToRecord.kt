/*
 * Pairs a texture id with a presentation timestamp that defaults to -1.
 */
package media.recorder

data class TextureToRecord(val textureId: Int, val pts: Long = -1) {
}
