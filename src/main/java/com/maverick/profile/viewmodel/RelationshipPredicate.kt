package com.maverick.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import java.util.function.Predicate

class RelationshipPredicate : Predicate<User> {
    val results: ApiResult<LobbyProto.UserList>?
    val relationship: Int

    constructor(results: ApiResult<LobbyProto.UserList>?, relationship: Int) {
        this.results = results
        this.relationship = relationship
    }

    // Sets the relationship on the user matching the first person of the result; keeps every user.
    override fun test(user: User): Boolean {
        // Casts results to Success and reads personsList[0], so a null, failed or empty result
        // throws here.
        if (user.uid == (results as ApiResult.Success<LobbyProto.UserList>).data.personsList[0].uid) user.relationship = relationship
        return true
    }
}
