/*
 * View model taking the Application, adding nothing to BaseViewModel.
 */
package com.maverick.common.call.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel

class RoomCallViewModel(application: Application) : BaseViewModel(application)
