/*
 * Records a follow outcome by caching a new User that holds only the uid and the returned
 * relationship, then redraws the whole invite list.
 */
package com.maverick.invite.fragment

import com.maverick.base.database.entity.User
import com.maverick.base.manager.contacts.ContactsManager

class FollowUserResultLambda(private val fragment: InviteInHomeDialogFragment, private val uid: String) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        val user = User()
        user.uid = uid
        user.relationship = p1
        ContactsManager.usersDict.put(user.uid, user)
        fragment.inviteInHomeAdapter.notifyDataSetChanged()
    }
}
