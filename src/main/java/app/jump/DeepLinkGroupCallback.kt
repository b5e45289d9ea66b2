/*
 * Handles the result of looking up a shared group: a found group opens its chat through the
 * checker's helper's page jumper, and a missing group only writes a log line.
 */
package app.jump

import android.content.Context
import com.maverick.base.database.entity.Group
import com.maverick.base.util.GroupCallback
import com.maverick.base.util.LogUtil

/**
 * Result of resolving a shared group link: the group chat is opened.
 */
class DeepLinkGroupCallback(
    private val fromPush: Boolean,
    private val context: Context,
    private val checker: DeepLinkChecker
) : GroupCallback {

    override fun onGroupChanged(group: Group) {
        LogUtil.info(checker.tag, "onGroupChanged()---   groupId = ${group.groupId}  fromPush = $fromPush")
        // The group chat is opened from the context given at construction; fromPush appears only
        // in the log.
        checker.helper.getPageJump().toGroup(group.groupId, context)
    }

    override fun onDismiss() {
        LogUtil.info(checker.tag, "onDismiss()---   no group to open")
    }
}
