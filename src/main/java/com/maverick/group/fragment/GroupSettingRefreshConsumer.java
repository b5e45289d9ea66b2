package com.maverick.group.fragment;

import com.maverick.base.event.group.GroupAdminInfoUpdateEvent;

import jf.e_2;

public final class GroupSettingRefreshConsumer implements e_2 {
  public final GroupSettingFragment fragment;

  public GroupSettingRefreshConsumer(GroupSettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object obj) {
    GroupSettingFragment groupSettingFragment = fragment;
    GroupAdminInfoUpdateEvent groupAdminInfoUpdateEvent = (GroupAdminInfoUpdateEvent) obj;
    int i = groupSettingFragment.INITIAL_OFFSET;
    groupSettingFragment.buildItems();
  }
}
