/*
 * A ShareToolItem that holds no data, marking an empty slot.
 */
package com.maverick.base.entity

class ShareToolEmptyItem : ShareToolItem()
