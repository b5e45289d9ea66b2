/*
 * Declares a VideoDrawer sized to the media config's landscape width and height.
 */
package app.blur

import app.media.MediaConfig
import renderer.VideoDrawer

class NameCardDrawerSize : VideoDrawer(MediaConfig.landscapeSize.width, MediaConfig.landscapeSize.height)
