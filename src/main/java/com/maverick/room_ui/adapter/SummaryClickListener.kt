/*
 * Summary row callbacks; the send group pic and create group holders call the first two.
 */
package com.maverick.room_ui.adapter

interface SummaryClickListener {
    fun onSendGroupPicClick()
    fun onCreateGroupClick()
    fun onCancelClick()
}
