/*
 * Records a failed message's id, time, optional text and signature, and type.
 */
package app.chat

data class FailureRequest(
    var messageId: String = "",
    var time: Long = 0,
    var msg: String ?= null,
    var sign: String ?= null,
    var type: Int = 0
)
