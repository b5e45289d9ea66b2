/*
 * Records a user id and click time; note stays out of equals.
 */
package call

data class UserCallClickStatus(var userId: String = "", var clickTime: Long) {
    var note: String = ""
}
