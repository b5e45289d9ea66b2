/*
 * Inflates the login_verify_phone_first layout into this RelativeLayout at construction, so its
 * views exist as children as soon as the view is created.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.base.viewmodel.LoginWidgetViewModel
import com.maverick.lobby.R

class LoginVerifyPhoneFirstView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet) {
    val TAG = LoginVerifyPhoneFirstView::class.java.simpleName

    init {
        // attachToRoot true adds the inflated views directly under this view instead of returning
        // a detached tree.
        LayoutInflater.from(context).inflate(R.layout.login_verify_phone_first, this, true)
    }

    fun initView(loginViewModel: LoginViewModel, loginWidgetViewModel: LoginWidgetViewModel) {

    }

}
