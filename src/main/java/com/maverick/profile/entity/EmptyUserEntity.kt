/*
 * EmptyEntity subtype with no data, unlike UserDataEntity, which wraps a user.
 */
package com.maverick.profile.entity

class EmptyUserEntity:EmptyEntity() {
}
