/*
 * ProfileBase subtype whose count argument is taken but not kept as a property.
 */
package com.maverick.profile.entity

class ProfileCounter(count:Int = 0):ProfileBase() {
}
