/*
 * Turns the two layouts snap_fragment and snap_preview_activity into their binding objects. A
 * layout resource id is first mapped to a small local code, and a switch on that code then checks
 * the root view's tag string before constructing the matching binding. getLayoutId goes the other
 * way, from tag to resource id, through SnapUiLayoutTags. collectDependencies adds eight other
 * mappers, including the one from com.maverick.snap.
 */
package com.maverick.snap_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.maverick.lobby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an unknown id, so 0 means the layout
   * is not handled here.
   */
  private static final int LAYOUT_SNAPFRAGMENT = 1;

  private static final int LAYOUT_SNAPPREVIEWACTIVITY = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    // Filled once when the class loads. For example, R.layout.snap_fragment maps to 1, and the
    // switch below selects that case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.snap_fragment, LAYOUT_SNAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.snap_preview_activity, LAYOUT_SNAPPREVIEWACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.maverick.base.DataBinderMapperImpl());
    result.add(new com.maverick.common.DataBinderMapperImpl());
    result.add(new com.maverick.snap.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A result of 0 means another mapper owns the layout, so the method falls through to null
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id has matched. A matched layout whose root view has no tag
      // is an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SNAPFRAGMENT: {
          // The tag must equal this exact string. Any other value, for example
          // layout/snap_fragment_1, reaches the throw below.
          if("layout/snap_fragment_0".equals(tag)) {
            return new databinding.SnapFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for snap_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SNAPPREVIEWACTIVITY: {
          if("layout/snap_preview_activity_0".equals(tag)) {
            return new databinding.SnapPreviewActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for snap_preview_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Known ids still get past this check, so views[0] must carry a tag or the call throws. No
    // case below builds a binding, so this overload returns null.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    final Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal;
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same value an unknown id gives. For example,
    // layout/snap_fragment_0 returns R.layout.snap_fragment.
    tmpVal = SnapUiLayoutTags.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class SnapUiLayoutTags {
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(2);

    static {
      // The keys are the same strings getDataBinder compares against, so both tables must change
      // together.
      layoutTags.put("layout/snap_fragment_0", R.layout.snap_fragment);
      layoutTags.put("layout/snap_preview_activity_0", R.layout.snap_preview_activity);
    }

    private SnapUiLayoutTags() {
    }
  }
}
