/*
 * Empty open class with no members, usable only as a base type.
 */
package com.maverick.base.entity

open class MayKnowBean
