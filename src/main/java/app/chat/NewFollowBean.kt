/*
 * Holds a user id and a relationship code, defaulting to empty and zero.
 */
package app.chat

data class NewFollowBean(
    var userId: String = "",
    var relationShip: Int = 0
)
