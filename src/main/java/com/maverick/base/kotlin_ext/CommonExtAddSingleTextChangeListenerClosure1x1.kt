/*
 * Wraps a nullable text callback as a function, so calls do nothing when it is null.
 */
package com.maverick.base.kotlin_ext

/**
 * 文本变化(单个参数)
 */
internal class CommonExtAddSingleTextChangeListenerClosure1x1(val onTextChanged: ((String) -> Unit)?) : (String) -> Unit {
    override fun invoke(msg: String) {
        onTextChanged?.invoke(msg)
    }
}
