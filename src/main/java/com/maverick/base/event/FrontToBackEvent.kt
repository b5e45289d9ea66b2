/*
 * Data class that carries an integer status; unlike BackToFrontEvent, it holds a value.
 */
package com.maverick.base.event

data class FrontToBackEvent(val status: Int)
