package groupevent

import com.maverick.base.event.group.CreateGroupSelectGroupHeadEvent
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.group.fragment.CreateGroupInfoFragment
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_create_group_info.*

/**
 * Takes the head chosen in the group head picker for the group being created: it is kept as the
 * avatar sent with the create request and shown on the avatar button.
 */
class CreateGroupSelectGroupHeadConsumer(val fragment: CreateGroupInfoFragment) :
    Consumer<CreateGroupSelectGroupHeadEvent> {
    override fun accept(event: CreateGroupSelectGroupHeadEvent) {
        fragment.groupAvatarPath = event.head
        val avatar = fragment.chooseGroupAvatar
        GlideUtils.with(avatar)
            .load(event.head)
            .into(avatar)
    }
}
