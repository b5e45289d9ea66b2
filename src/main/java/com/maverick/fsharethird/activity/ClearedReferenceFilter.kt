/*
 * Matches weak references whose referent has been cleared, so get() now returns null.
 */
package com.maverick.fsharethird.activity

import java.lang.ref.WeakReference
import java.util.function.Predicate

object ClearedReferenceFilter : Predicate<WeakReference<*>> {
	override fun test(t: WeakReference<*>): Boolean = t.get() == null
}
