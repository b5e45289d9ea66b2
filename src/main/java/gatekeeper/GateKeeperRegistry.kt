package gatekeeper

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds gate keepers by outer key, then inner key; both levels are concurrent maps so lookups and
 * inserts need no external locking.
 */
class GateKeeperRegistry {

    /**
     * Two-level map of gate keepers: an outer string key to a map of string keys to gate keepers.
     */
    val gates: ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>> = ConcurrentHashMap()
}
