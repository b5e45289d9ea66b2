/*
 * Carries a clientRole as an Int, compared by value.
 */
package app.lobby.event

data class MyClientRoleChanged(val clientRole: Int)
