package com.maverick.setting

import androidx.fragment.app.Fragment
import com.maverick.lobby.R

/**
 * The settings destination of the main navigation graph. SettingFragment opens most of its sub-screens
 * in the fragment manager two levels above it, so it sits in this fragment (its layout holds it) inside
 * the navigation host.
 */
class SettingHostFragment : Fragment(R.layout.fragment_setting_host)
