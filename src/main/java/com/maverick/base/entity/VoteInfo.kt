/*
 * Serializable, mutable vote option record; every field starts at zero, empty, or false until it
 * is assigned.
 */
package com.maverick.base.entity

import java.io.Serializable

class VoteInfo : Serializable {
    var voteId: Int = 0      //投票ID
    var optionId: Int = 0
    var name: String = ""
    var total: Long = 0L
    var icon: String = ""
    var rate: String = ""
    var slected: Boolean = false
    var viewType: Int = 0
}
