/*
 * Carries a single read-only Int time value; as a plain class, instances compare by identity.
 */
package com.maverick.base.event

class PlayMockVideoSeekToEvent(val time:Int)
