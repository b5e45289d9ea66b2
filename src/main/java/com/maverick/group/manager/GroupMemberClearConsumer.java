/*
 * A shared RxJava consumer that resets GroupMemberManager on any received value: it drops its
 * repository and empties the per-group member map.
 */
package com.maverick.group.manager;

import io.reactivex.functions.Consumer;

public final class GroupMemberClearConsumer implements Consumer {
  public static final GroupMemberClearConsumer INSTANCE = new GroupMemberClearConsumer();

  private GroupMemberClearConsumer() {}

  @Override
  public final void accept(Object obj) {
    GroupMemberManager.INSTANCE.setGroupMemberRepository(null);
    GroupMemberManager.INSTANCE.getMembersByGroupId().clear();
  }
}
