/*
 * Field-less plain class; an instance carries only its type.
 */
package com.maverick.base.event

class RefreshRoomInfoShutDownTopView
