/*
 * Button kinds an activity list notification item can show.
 */
package com.maverick.common.quickadapter.activityList

enum class NotificationItemBtnType {
    follow, follow_request, join, none
}
