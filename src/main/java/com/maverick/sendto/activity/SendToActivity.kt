/*
 * Normal-theme share screen that routeToSendTo opens for non-translucent or null entities.
 */
package com.maverick.sendto.activity

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/sendto/sendto")
class SendToActivity : SendToBaseActivity()
