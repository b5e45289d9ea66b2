/*
 * Extension returning a suspend lambda that passes its collector straight to flowCollect.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(): suspend (FlowCollector<T>) -> Unit =
    { flowCollect(it) }
