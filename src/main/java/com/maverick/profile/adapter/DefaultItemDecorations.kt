/*
 * Declares the default, parameterless ItemDecorations for ProfileBase items, which
 * ProfileItemAdapter uses when given none.
 */
package com.maverick.profile.adapter

import com.maverick.profile.entity.ProfileBase

class DefaultItemDecorations : ItemDecorations<ProfileBase, ProfileItemAdapter>()
