/*
 * A process-wide singleton holding a mutable Uri and push data, both initially null.
 */
package push.state

import android.net.Uri
import com.maverick.base.entity.push.PushSimpleData

object DeepLinkCache {
    var uri: Uri? = null
    var pushData: PushSimpleData? = null
}
