/*
 * A memberless ShareToolItem told apart from the others only by its class.
 */
package com.maverick.base.entity

class ShareToolLeftSpace : ShareToolItem()
