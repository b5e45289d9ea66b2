package com.maverick.group.manager;

import jf.e_2;

public final class GroupAdminClearConsumer implements e_2 {
  public static final GroupAdminClearConsumer INSTANCE = new GroupAdminClearConsumer();

  private GroupAdminClearConsumer() {}

  @Override
  public final void accept(Object obj) {
    GroupAdminManager.groupAdminRepository = null;
    GroupAdminManager.adminsByGroupId.clear();
  }
}
