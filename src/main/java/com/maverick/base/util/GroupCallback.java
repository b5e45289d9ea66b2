/*
 * Callback pair receiving an updated Group or a dismissal notice.
 */
package com.maverick.base.util;

import com.maverick.base.database.entity.Group;

public interface GroupCallback {
    void onDismiss();

    void onGroupChanged(Group group);
}
