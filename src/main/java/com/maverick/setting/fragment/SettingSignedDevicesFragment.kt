/*
 * Lists the user's signed-in devices and lets the user log one out. The list comes from an
 * observed source on SignedInDeviceViewModel, and each emission replaces the adapter's contents
 * entirely. The fragment implements SignedDevicesListener, and onDeviceSelected opens a bottom
 * sheet. The logout action handed to the sheet's listener asks the view model to log that device
 * out and, on success, removes its row locally without reloading the list.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.observe
import com.maverick.common.profile.LogoutDeviceClickListener
import com.maverick.lobby.R
import com.maverick.setting.adapter.SignedDevicesAdapter
import com.maverick.setting.adapter.SignedDevicesListener
import com.maverick.setting.viewmodel.SignedInDeviceViewModel
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.maverick.base.entity.SignedDevice
import kotlinx.android.synthetic.main.fragment_setting_signed_in_devices.*

class SettingSignedDevicesFragment : BaseSwipeBackFragment(),
    SignedDevicesListener {

    companion object {
        fun getInstance() = SettingSignedDevicesFragment()

        val TAG: String = SettingSignedDevicesFragment::class.java.name
    }

    override fun getLayoutId() =
        R.layout.fragment_setting_signed_in_devices

    val viewModel by viewModels<SignedInDeviceViewModel>()
    val adapter = SignedDevicesAdapter(
        this
    )

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        recyclerViewSignedDevices.setHasFixedSize(true)
        recyclerViewSignedDevices.adapter = adapter
        recyclerViewSignedDevices.layoutManager = LinearLayoutManager(
            recyclerViewSignedDevices.context,
            RecyclerView.VERTICAL, false
        )

        val dividerItemDecoration =
            HorizontalDividerItemDecoration.Builder(recyclerViewSignedDevices.context)
                .colorResId(R.color.colorWhite10)
                .size(0.5f.dp.toInt())
                .build()
        recyclerViewSignedDevices.addItemDecoration(
            dividerItemDecoration
        )

        // Each emission clears and refills the adapter, then redraws every row, so the list
        // mirrors the latest result.
        observe(viewModel.userDeviceList()) {
            adapter.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        }
        viewBack.setOnClickListener(SettingSignedDevicesClickListener(false, viewBack, 500L, false, this))
    }

    override fun onDeviceSelected(
        signedInDevice: SignedDevice,
        position: Int
    ) {
        val context = requireContext()
        val dialog = BottomSheetDialog(
            context
        )
        // The sheet container's background is made transparent so only the inflated layout's own
        // background shows.
        dialog.setContentView(R.layout.dialog_log_out_devices)
        (dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet))?.setBackgroundResource(
            android.R.color.transparent
        )
        val logoutListener = LogoutDeviceClickListener(
            {
                // Runs inside the listener's callback; the view model returns a result that is
                // observed on this fragment.
                val result =
                    viewModel.userDeviceLogout(signedInDevice.deviceId)
                observe(result) {
                    if (it) {
                        // Only a true result removes the row, using the position captured when the
                        // device was tapped; on false the list stays unchanged.
                        adapter.items.removeAt(
                            position
                        )
                        adapter.notifyDataSetChanged()
                        recyclerViewSignedDevices.requestLayout()
                    }
                }
            },
            dialog
        )
        dialog.findViewById<View>(R.id.logoutDeviceTv)?.setOnClickListener(logoutListener
        )

        // Both buttons share one listener instance, which was also given the dialog.
        dialog.findViewById<View>(R.id.cancelTv)?.setOnClickListener(logoutListener)
        dialog.show()
    }

}
