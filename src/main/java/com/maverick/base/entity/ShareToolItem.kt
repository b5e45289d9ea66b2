/*
 * An open base with no members, extended by the empty, icon and left-space items.
 */
package com.maverick.base.entity

open class ShareToolItem
