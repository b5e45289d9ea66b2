/*
 * Checked-row state, which keeps the selected user; the adapter ticks its checkbox.
 */
package com.maverick.common.share.adapter

import com.maverick.base.database.entity.User

class SelectedState(val user :User) :InviteState
