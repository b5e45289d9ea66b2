/*
 * Adapts repository.fetchAllUserInteraction into a suspend function object that takes a
 * CoroutineScope, for code that expects such a lambda.
 */
package com.maverick.base.database.repository

import com.maverick.base.database.entity.UserInteraction
import kotlinx.coroutines.CoroutineScope

/** Loads every stored user interaction from [repository]. */
class UserInterationRepositoryFetchAllUserInteractionClosure2(
    private val repository: UserInterationRepository,
) : suspend (CoroutineScope) -> List<UserInteraction> {
    /**
     * Returns the repository's list as it is.
     */
    override suspend fun invoke(scope: CoroutineScope): List<UserInteraction> =
        repository.fetchAllUserInteraction()
}
