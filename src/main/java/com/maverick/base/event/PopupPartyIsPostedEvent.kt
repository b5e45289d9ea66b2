/*
 * Holds a single PartyStateCache as a read-only, data-class-compared payload.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.PartyStateCache

data class PopupPartyIsPostedEvent(
    val partyStateCache: PartyStateCache,
)
