/*
 * Maps this module's three data-bound layout resources to their generated binding classes for the
 * Android data binding library. layoutIdMap turns a resource ID into a small local index.
 * getDataBinder checks the root view's tag against that layout's expected tag string and builds
 * the matching binding. getLayoutId maps a tag string back to its resource ID through
 * TagLayoutLookup. collectDependencies lists the mappers of the other modules and libraries this
 * one depends on.
 */
package com.maverick.room_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ItemSummaryDivider1BindingImpl;
import databinding.ItemSummaryGameInfo1BindingImpl;
import databinding.ItemSummaryPlayerInfo1BindingImpl;

import com.maverick.lobby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of the three here.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(R.layout.item_summary_divider1, 1);
    layoutIdMap.put(R.layout.item_summary_game_info1, 2);
    layoutIdMap.put(R.layout.item_summary_player_info1, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.maverick.base.DataBinderMapperImpl());
    result.add(new com.maverick.common.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_summary_game_info1 yields 2 and reaches case 2, while a layout from
    // any other module yields 0 and the method returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must equal the layout's "_0" string exactly; a tag that is present but different
      // throws IllegalArgumentException rather than returning null.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/item_summary_divider1_0".equals(tag)) {
            return new ItemSummaryDivider1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summary_divider1 is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/item_summary_game_info1_0".equals(tag)) {
            return new ItemSummaryGameInfo1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summary_game_info1 is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/item_summary_player_info1_0".equals(tag)) {
            return new ItemSummaryPlayerInfo1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summary_player_info1 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form only checks that the first view has a tag when the layout is owned here;
    // it builds no binding and returns null in every case.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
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
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not found" value that layoutIdMap uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = TagLayoutLookup.tagLayoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class  TagLayoutLookup {

    /**
     * The keys are the same tag strings getDataBinder compares against, so this table and
     * layoutIdMap must change together when a layout is added.
     */
    public static final HashMap<String, Integer> tagLayoutIds = new HashMap<String, Integer>(3);

    static {
      tagLayoutIds.put("layout/item_summary_divider1_0", R.layout.item_summary_divider1);
      tagLayoutIds.put("layout/item_summary_game_info1_0", R.layout.item_summary_game_info1);
      tagLayoutIds.put("layout/item_summary_player_info1_0", R.layout.item_summary_player_info1);
    }

    private TagLayoutLookup() {
    }

  }

}
