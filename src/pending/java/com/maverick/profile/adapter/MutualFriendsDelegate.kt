package com.maverick.profile.adapter

import com.maverick.base.database.entity.User

/**
 * Open so it can be subclassed; carries the User list operations for MutualFriendsAdapter.
 */
open class MutualFriendsDelegate : ItemDecorations<User, MutualFriendsAdapter>()
