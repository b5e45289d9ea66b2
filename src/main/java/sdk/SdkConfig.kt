package sdk

/**
 * Start-up configuration of the third-party SDK, identified by its app key.
 */
class SdkConfig(val appKey: String)
