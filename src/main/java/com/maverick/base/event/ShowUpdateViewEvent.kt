/*
 * Data holder whose updateTips string stays mutable after construction.
 */
package com.maverick.base.event

data class ShowUpdateViewEvent(var updateTips:String)
