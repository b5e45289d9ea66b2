/*
 * Keeps the current identity behind a fair read-write lock and calls registered listeners when a
 * new identity differs from the one it replaces. Edits go through an editor that copies the
 * identity's fields and gathers changes locally. On commit, the editor builds a new Identity from
 * those fields and passes it to updateIdentity.
 */
package analytics

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class IdentityStoreImpl : IdentityStore {
    private val lock = ReentrantReadWriteLock(true)
    private var identity = Identity()
    private val editLock = Object()
    private val listeners = LinkedHashSet<(update: Identity) -> Unit>()

    override fun updateIdentity(identity: Identity) {
        val oldIdentity: Identity? = lock.write {
            val previous = this.identity
            this.identity = identity
            previous
        }

        // Data-class equality compares all three fields, so committing an unchanged identity
        // notifies no listener.
        if (identity != oldIdentity) {
            synchronized(editLock) {
                // Copies the listeners under editLock, so the callbacks run on a snapshot outside
                // the lock.
                listeners.toSet()
            }.forEach {
                it(identity)
            }
        }
    }

    override fun editIdentity(): IdentityStore.Editor {
        return lock.read {
            IdentityEditor(identity)
        }
    }

    private inner class IdentityEditor(identity: Identity) : IdentityStore.Editor {
        private var userId = identity.userId
        private var deviceId = identity.deviceId
        private var userProperties = identity.userProperties

        override fun setUserId(userId: String): IdentityStore.Editor {
            this.userId = userId
            return this
        }

        override fun setUserProperties(data: Map<String, Map<String, Any?>>): IdentityStore.Editor {
            // Changes go into a copy, so the map in the store's identity is left as it was. Keys
            // apply in the map's iteration order: "$set" {a:1} followed by "$clearAll" leaves the
            // map empty, while the reverse order leaves {a:1}. Other keys are ignored.
            val newProperties = userProperties.toMutableMap()
            for (entry in data) {
                when (entry.key) {
                    "\$clearAll" -> newProperties.clear()
                    "\$set" -> newProperties.putAll(entry.value)
                    "\$unset" -> {
                        // Only the keys of the "$unset" map are used; their values are ignored.
                        for (subEntry in entry.value) {
                            newProperties.remove(subEntry.key)
                        }
                    }
                }
            }
            userProperties = newProperties
            return this
        }

        override fun commit() {
            val immutableIdentity = Identity(userId, deviceId, userProperties)
            updateIdentity(immutableIdentity)
        }
    }

}
