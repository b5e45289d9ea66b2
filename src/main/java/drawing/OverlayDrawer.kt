package drawing

/**
 * A texture drawn over part of the frame; [width] and [height] are its size in pixels, for the
 * renderer to place it with a viewport.
 */
open class OverlayDrawer : TextureDrawer() {
    var width: Int = 0
        protected set
    var height: Int = 0
        protected set
}
