package sdk

/**
 * The SDK configuration published at start-up; null until the application sets one.
 */
object SdkConfigHolder {
    @Volatile
    var config: SdkConfig? = null
}
