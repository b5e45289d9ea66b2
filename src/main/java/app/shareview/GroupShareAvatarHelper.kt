/*
 * Binds the avatar URL into avatarView through the members list, then returns items[position]. An
 * out-of-range position throws IndexOutOfBoundsException, but only after the bind has already run.
 */
package app.shareview

import com.maverick.fsharethird.widget.GroupShareTwoLineMembersList

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @description 设置群成员头像
 */
internal object GroupShareAvatarHelper {
    fun getGroupMemberItem(
        view: CircleImageView,
        name: String?,
        memberList: GroupShareTwoLineMembersList,
        avatarUrl: String?,
        avatarView: CircleImageView,
        items: List<*>,
        position: Int
    ): Any? {
        memberList.bindAvatarData(
            avatarUrl,
            avatarView
        )
        return items[position]
    }
}
