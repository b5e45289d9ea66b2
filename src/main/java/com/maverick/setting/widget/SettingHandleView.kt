/*
 * A settings row that shows the user's display name as a handle and opens SetHandleActivity when
 * tapped.
 */
package com.maverick.setting.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.setting.activity.SetHandleActivity
import kotlinx.android.synthetic.main.view_setting_handle.view.*
import app.chat.getDisplayName

class SettingHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting_handle, this, true)
        // The handle text is set only here and in update, so a changed name appears only after
        // update runs again.
        update()
        onClick {
            context.startActivity(Intent(context, SetHandleActivity::class.java))
        }
    }


    fun update() {
        // Prefixes the display name with @, so a display name x shows as @x.
        textSettingHandle.text = "@${UserManager.getUser().getDisplayName()}"
    }
}
