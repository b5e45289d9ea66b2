/*
 * Immutable value pairing a MayKnowBean with a source tag; equality compares both fields.
 */
package com.maverick.base.event

import com.maverick.base.entity.MayKnowBean

data class IgnoreMayKnowEvent(val mayKnowBean: MayKnowBean, val sourceTag: String)
