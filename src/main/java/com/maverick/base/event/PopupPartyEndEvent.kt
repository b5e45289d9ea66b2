/*
 * Immutable data class carrying one PartyStateCache; equality compares that cache.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.PartyStateCache

data class PopupPartyEndEvent(
    val partyStateCache: PartyStateCache,
)
