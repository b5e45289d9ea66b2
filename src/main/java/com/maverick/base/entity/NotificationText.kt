package com.maverick.base.entity

/** A section title row ("New", "Earlier") in the activity list. */
class NotificationText(val text: String) : BaseNotification()
