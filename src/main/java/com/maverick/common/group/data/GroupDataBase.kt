/*
 * An open, empty base type that the group data classes extend.
 */
package com.maverick.common.group.data

open class GroupDataBase
