/*
 * Wraps a lambda as a Runnable; each run invokes it.
 */
package com.maverick.call.activity

/**
 * 说明：执行动画结束回调
 */
class InAppCallAnimationEndRunnable(val animationEnd: () -> Unit) : Runnable {
    override fun run() {
        animationEnd.invoke()
    }
}
