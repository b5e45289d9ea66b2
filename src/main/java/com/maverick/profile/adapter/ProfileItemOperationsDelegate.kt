/*
 * Ties the generic BaseItemOperationsDelegate to ProfileItem entries held by a ProfileAdapter.
 */
package com.maverick.profile.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.profile.entity.ProfileItem

class ProfileItemOperationsDelegate : BaseItemOperationsDelegate<ProfileItem, ProfileAdapter>()
