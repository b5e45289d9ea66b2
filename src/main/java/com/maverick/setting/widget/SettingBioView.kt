/*
 * A settings row that shows the user's bio and opens SetBioActivity when tapped.
 */
package com.maverick.setting.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.isHidden
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.setting.activity.SetBioActivity
import kotlinx.android.synthetic.main.view_setting_bio.view.*

class SettingBioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting_bio, this, true)
        // The bio text is set only here and in update, so a changed bio appears only after update
        // is called again.
        update()
        onClick {
            context.startActivity(Intent(context, SetBioActivity::class.java))
        }
    }

    fun update() {
        textSettingBio.text = UserManager.getUser().briefIntro
        // A null or blank bio hides the description view; any other bio shows it.
        viewBioSettingDesc.isHidden = UserManager.getUser().briefIntro.isNullOrBlank()
    }
}
