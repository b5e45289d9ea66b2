/*
 * Completion handler for the shared-video job: a non-null cause goes to onFailure, and then the
 * delegate's run state is torn down and rebuilt so that a later run starts fresh.
 */
package com.maverick.peek.shared

import com.maverick.base.util.LogUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.Job

internal class PeekSharedVideoDelegateCreateSharedVideoClosure2x1(
    private val completedJob: Job,
    private val delegate: PeekSharedVideoDelegate,
    private val onFailure: ((Throwable) -> Unit)
) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        LogUtil.debugWithTag("createSharedVideo", "invokeOnCompletion $completedJob")
        // A null cause means normal completion, and the cleanup below runs in both cases.
        if (e != null) {
            onFailure.invoke(e)
        }
        delegate.job = null

        delegate.videoMetaData.clear()

        delegate.renderers.forEach {
            it.release()
        }

        // 关闭所有 Channels，释放资源
        delegate.resetChannel.close()
        // Each channel is closed and then replaced with a new one, because a closed channel can't
        // be sent to again.
        delegate.resetChannel = Channel()

        delegate.cachingChannel.close()
        delegate.cachingChannel = Channel()

        delegate.renderingChannel.close()
        delegate.renderingChannel = Channel()

        delegate.recordingChannel.close()
        delegate.recordingChannel = Channel()

        // 关闭并重新启动录制器
        delegate.recorder.stopRecording()
        delegate.recorder.startRecording()
    }
}
