package com.maverick.profile.extentions

import com.maverick.profile.widget.ProfileInfoView

/**
 * The bound user's moving profile photo, or "" while no user is bound or the user has none.
 */
val ProfileInfoView.movingProfilePhotoUrl: String
    get() = user?.movingProfilePhoto ?: ""
