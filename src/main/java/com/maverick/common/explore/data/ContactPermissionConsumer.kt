/*
 * Handles the result of a contacts permission request made by a FacebookLoginActions owner. On a
 * grant it asks the owner's view model to upload contacts. On a denial it checks whether the
 * fragment would still show a rationale. If not, it shows a hint dialog whose positive button
 * opens this app's system details settings page.
 */
package com.maverick.common.explore.data

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class ContactPermissionConsumer(private val owner:FacebookLoginActions): Consumer<Boolean> {
    override fun accept(t: Boolean) {
        owner.run {
            // Any result other than true counts as a denial and ends in the early return, so
            // contacts are never uploaded on that path.
            if (t!=true){
                if(owner.fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)){
                    //拒绝了权限请求，但是没有点击不在询问的权限，此时跳过这一步骤
                }else{
                    //用户点击了不再询问的权限，引导用户开启权限
                    owner.fragment.context?.let{ context ->
                        CommonHintDialog(context)
                            .showDialog(
                                context.getString(R.string.push_need_contact_permission_text),
                                context.getString(R.string.common_cancel),
                                context.getString(R.string.settings_title),
                                colorPrimary = getColorCompat(context,android.R.color.white),
                                colorAccent = getColorCompat(context,R.color.colorPrimary),
                            )
                            .setOnPositiveClick {
                                // The details screen needs the package URI built below, and
                                // NEW_TASK lets the start work from a context that is not an
                                // activity.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", context.packageName, null)
                                intent.data = uri
                                context.startActivity(intent)
                            }
                    }
                }
                return
            }
            owner.suggestFriendsViewModel.uploadContacts()

        }
    }

}
