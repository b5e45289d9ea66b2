package analytics

/**
 * The interface for identity storing and access.
 */
interface IdentityStore {

    /**
     * Updates the identity object held inside the store.
     */
    fun updateIdentity(identity: Identity)

    /**
     * Edits the identity object held inside the store.
     */
    fun editIdentity(): Editor


    /**
     * An interface used to provide a batch update operation for user identity.
     */
    interface Editor {
        /**
         * Sets a new [userId] on the edited identity. Note: This does not get committed on the store
         * until [commit] is called.
         *
         * @param userId The new user id to use for the edited identity.
         * @return The same [Editor] that this is called on to chain additional calls.
         */
        fun setUserId(userId: String): Editor

        /**
         * Updates user properties from the provided [data] on the edited identity. Note: This does not get committed
         * on the store until [commit] is called.
         *
         * @param data The data to update user properties with.
         * @return The same [Editor] that this is called on to chain additional calls.
         */
        fun setUserProperties(data: Map<String, Map<String, Any?>>): Editor

        /**
         * Commits the new identity information to the store.
         */
        fun commit()
    }
}
