/*
 * Empty video chat view model that only passes the application to its base class.
 */
package com.maverick.videochat.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel

class VideoChatViewModel(application: Application) : BaseViewModel(application) {
}
