/*
 * Fills SearchSchoolActivity.comeFromProfile from its launching intent when ARouter injects the
 * target.
 */
package com.maverick.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchSchoolActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchSchoolActivity

        // The current field value, which is true unless changed, is the fallback when the extra is
        // absent. A target that is not a SearchSchoolActivity fails the cast.
        substitute.comeFromProfile = substitute.intent.getBooleanExtra("arg_come_from_profile", substitute.comeFromProfile)
    }
}
