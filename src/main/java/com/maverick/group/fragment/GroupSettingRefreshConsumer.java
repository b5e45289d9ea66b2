/*
 * An RxJava consumer that rebuilds the held group settings fragment's items each time it receives
 * a group admin info update event.
 */
package com.maverick.group.fragment;

import com.maverick.base.event.group.GroupAdminInfoUpdateEvent;

import io.reactivex.functions.Consumer;

public final class GroupSettingRefreshConsumer implements Consumer {
  public final GroupSettingFragment fragment;

  public GroupSettingRefreshConsumer(GroupSettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object obj) {
    GroupSettingFragment groupSettingFragment = fragment;
    // The cast throws ClassCastException if any other type is delivered, although the event's
    // contents are never read.
    GroupAdminInfoUpdateEvent groupAdminInfoUpdateEvent = (GroupAdminInfoUpdateEvent) obj;
    int i = groupSettingFragment.INITIAL_OFFSET;
    groupSettingFragment.buildItems();
  }
}
