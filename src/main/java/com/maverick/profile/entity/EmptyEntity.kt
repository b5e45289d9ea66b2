/*
 * Open base type with no members, extended by the user entity classes.
 */
package com.maverick.profile.entity

open class EmptyEntity
