package result

/**
 * What a shared-video recording ended with, as PeekSharedVideoListener.onComplete is told it.
 */
abstract class SharedVideoResult
