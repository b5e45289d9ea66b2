package app.group.rooms

import com.maverick.base.database.entity.Group

/*
 * Function form of Group.isGroupAdmin (own file: on the JVM it shares a signature with the
 * extension form).
 */

/** Whether the signed-in user is an admin of [group]. */
fun isGroupAdmin(group: Group): Boolean = group.isGroupAdmin()
