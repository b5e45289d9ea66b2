/*
 * Declares a view model with no members beyond BaseViewModel's.
 */
package com.maverick.base.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel

class DeleteAccountPositionViewModel(application: Application) : BaseViewModel(application) {

}
