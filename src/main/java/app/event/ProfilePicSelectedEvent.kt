package app.event

/**
 * The user picked and cropped a new profile picture, saved at [imagePath].
 */
class ProfilePicSelectedEvent(val imagePath: String)
