package com.maverick.group.manager;

import jf.e_2;

public final class GroupMemberClearConsumer implements e_2 {
  public static final GroupMemberClearConsumer INSTANCE = new GroupMemberClearConsumer();

  private GroupMemberClearConsumer() {}

  @Override
  public final void accept(Object obj) {
    GroupMemberManager.repository = null;
    GroupMemberManager.membersCache.clear();
  }
}
