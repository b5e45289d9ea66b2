/*
 * Holds one user's catch-up call settings and profile fields. By default the call is disabled, the
 * frequency is 1 and every string is empty.
 */
package app.chat

data class CatchUpCallUser(
    var userId: String = "",
    var nickName: String = "",
    var handle: String = "",
    var profilePhoto: String = "",
    var catchUpCallEnable: Boolean = false,
    var catchUpCallFrequency: Int = 1,
    var userType: Int = 0,
    var phoneNumber: String = ""
)
