/*
 * Stateless IgnoreType singleton; being an object, only one instance ever exists.
 */
package com.maverick.base.entity

object IgnoreEmpty : IgnoreType()
