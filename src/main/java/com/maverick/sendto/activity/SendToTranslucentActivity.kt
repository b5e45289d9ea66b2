/*
 * Registers a router path for a subclass that adds no behaviour.
 */
package com.maverick.sendto.activity

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/sendto/sendtotrans")
class SendToTranslucentActivity : SendToBaseActivity()
