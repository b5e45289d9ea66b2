/*
 * Data class holding one read-only resume flag; two instances with the same flag compare equal.
 */
package com.maverick.base.event

data class OnResumeEvent(val resume:Boolean)
