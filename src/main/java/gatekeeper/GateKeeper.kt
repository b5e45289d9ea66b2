/*
 * Holds one named gate and whether it is on, immutably.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
