/*
 * Two distinct integer codes, USER and SHARE, for telling entry kinds apart.
 */
package com.maverick.base.entity

object CreateGroupInfoType {
    const val USER = 1
    const val SHARE = 2
}
