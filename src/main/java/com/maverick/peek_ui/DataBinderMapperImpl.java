/*
 * getDataBinder turns the layout id it is given into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. A result of 0 means the layout is not this module's, and null is
 * returned so the other mappers can answer. For fragment_peek_camera the root view's tag has to
 * equal "layout/fragment_peek_camera_0", the same key that PeekUiLayoutTags maps back to the
 * layout id in getLayoutId. The two tables therefore have to be kept in step when a layout is
 * added.
 */
package com.maverick.peek_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.maverick.lobby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding mapper for the peek_ui module (the peek camera screen); layouts of other modules are
 * left to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because a SparseIntArray lookup of an unknown id yields 0.
   */
  private static final int LAYOUT_FRAGMENTPEEKCAMERA = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_peek_camera, LAYOUT_FRAGMENTPEEKCAMERA);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Eight mappers: the same seven that the peek and pfp modules list, plus the peek module's own
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.maverick.base.DataBinderMapperImpl());
    result.add(new com.maverick.common.DataBinderMapperImpl());
    result.add(new com.maverick.peek.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout of this module inflated without its tag is an error, not a fall-through to the
      // other mappers.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPEEKCAMERA: {
          // Any other tag throws an IllegalArgumentException that names the tag received.
          if("layout/fragment_peek_camera_0".equals(tag)) {
            return new databinding.PeekBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_peek_camera is invalid. Received: " + tag);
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
    // Layout ids outside the lookup return null before the tag of views[0] is checked.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    final Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = PeekUiLayoutTags.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  public static class PeekUiLayoutTags {
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(1);

    static {
      layoutTags.put("layout/fragment_peek_camera_0", R.layout.fragment_peek_camera);
    }

    private PeekUiLayoutTags() {
    }
  }
}
