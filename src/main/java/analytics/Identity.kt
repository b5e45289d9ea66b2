package analytics

/**
 * An data object that represents an identity in [IdentityStore].
 */
data class Identity(
    val userId: String? = null,
    val deviceId: String? = null,
    val userProperties: Map<String, Any?> = mapOf()
)
