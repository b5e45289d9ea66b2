/*
 * Serves as the app-level data binding mapper, binding no layout itself and listing fifteen
 * library and module mappers, the gpay module's among them, as dependencies. getDataBinder checks
 * tags against tagRequiredLayouts and returns null. getLayoutId resolves tags through LayoutIdMap
 * with 0 as the fallback.
 */
package com.maverick.lobby;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Layout ids whose root view needs a tag. It is built empty, so get returns the default 0 and
   * neither getDataBinder overload throws.
   */
  public static final SparseIntArray tagRequiredLayouts;

  static {
    final SparseIntArray tempIds = new SparseIntArray(0);
    tagRequiredLayouts = tempIds;
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 15 equals the number of mappers added below, and their order is kept in the
    // returned list.
    final ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(15);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.chad.library.DataBinderMapperImpl());
    mappers.add(new com.maverick.base.DataBinderMapperImpl());
    mappers.add(new com.maverick.common.DataBinderMapperImpl());
    mappers.add(new com.maverick.feed.DataBinderMapperImpl());
    mappers.add(new com.maverick.gpay.DataBinderMapperImpl());
    mappers.add(new com.maverick.peek.DataBinderMapperImpl());
    mappers.add(new com.maverick.peek_ui.DataBinderMapperImpl());
    mappers.add(new com.maverick.pfp.DataBinderMapperImpl());
    mappers.add(new com.maverick.room_ui.DataBinderMapperImpl());
    mappers.add(new com.maverick.snap.DataBinderMapperImpl());
    mappers.add(new com.maverick.snap_ui.DataBinderMapperImpl());
    mappers.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    mappers.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    mappers.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent,
      final View view, final int layoutId) {
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent,
      final View[] views, final int layoutId) {
    // A null or empty array returns early, before views[0] is accessed.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(final String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdMap {

    /**
     * Tag to layout id table. As built here it is empty, so getLayoutId returns 0 for every tag.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

    private LayoutIdMap() {}
  }
}
