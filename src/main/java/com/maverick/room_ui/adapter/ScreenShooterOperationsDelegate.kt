/*
 * Item operations delegate typed for UserWithIconInfo rows of ScreenShooterAdapter, which forwards
 * its list mutations here.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

import app.roomitem.UserWithIconInfo

class ScreenShooterOperationsDelegate :
    BaseItemOperationsDelegate<UserWithIconInfo, ScreenShooterAdapter>()
