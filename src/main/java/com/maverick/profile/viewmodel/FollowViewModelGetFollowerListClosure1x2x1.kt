package com.maverick.profile.viewmodel

import app.chat.NewFollowBean

/**
 * Function object that maps a NewFollowBean to its userId string.
 */
internal object FollowViewModelGetFollowerListClosure1x2x1 : (NewFollowBean) -> String {

    override fun invoke(bean: NewFollowBean): String = bean.userId
}
