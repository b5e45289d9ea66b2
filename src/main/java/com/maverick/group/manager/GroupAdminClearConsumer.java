/*
 * A shared RxJava consumer that resets GroupAdminManager whatever value it receives: it drops the
 * repository and empties the per-group admin map.
 */
package com.maverick.group.manager;

import io.reactivex.functions.Consumer;

public final class GroupAdminClearConsumer implements Consumer {
  public static final GroupAdminClearConsumer INSTANCE = new GroupAdminClearConsumer();

  private GroupAdminClearConsumer() {}

  @Override
  public final void accept(Object obj) {
    GroupAdminManager.INSTANCE.setGroupAdminRepository(null);
    GroupAdminManager.INSTANCE.getAdminsByGroupId().clear();
  }
}
