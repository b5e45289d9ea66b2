/*
 * Three layouts are bound here. getDataBinder maps the layout id it gets through
 * INTERNAL_LAYOUT_ID_LOOKUP to 1, 2 or 3, checks the root view's tag against that layout's
 * expected string and constructs the matching binding class. Any other id gives null, so the seven
 * mappers from collectDependencies can answer. getLayoutId works the other way, from the tag
 * string through PfpLayoutTags to the layout id. A layout added to one table therefore has to be
 * added to the other and given a case in the switch.
 */
package com.maverick.pfp;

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
 * Binding mapper for the pfp module (the profile-video screens); layouts of other modules are
 * left to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an id that was never put.
   */
  private static final int LAYOUT_FRAGMENTPFPALBUMPREVIEW = 1;

  private static final int LAYOUT_FRAGMENTPFPCAMERA = 2;

  private static final int LAYOUT_FRAGMENTPFPCAPTUREPREVIEW = 3;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pfp_album_preview, LAYOUT_FRAGMENTPFPALBUMPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pfp_camera, LAYOUT_FRAGMENTPFPCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pfp_capture_preview, LAYOUT_FRAGMENTPFPCAPTUREPREVIEW);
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
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, the camera layout's id maps to 2 and selects LAYOUT_FRAGMENTPFPCAMERA; with the
    // tag "layout/fragment_pfp_camera_0" it yields a PfpCameraBindingImpl.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout of this module must carry its tag; a missing tag throws instead of returning
        // null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPFPALBUMPREVIEW: {
          if("layout/fragment_pfp_album_preview_0".equals(tag)) {
            return new databinding.PfpAlbumPreviewBindingImpl(bindingComponent, view);
          }
          // A tag that does not match exactly throws with the received value in the message, so a
          // view from another layout is never bound with this class.
          throw new IllegalArgumentException("The tag for fragment_pfp_album_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPFPCAMERA: {
          if("layout/fragment_pfp_camera_0".equals(tag)) {
            return new databinding.PfpCameraBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pfp_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPFPCAPTUREPREVIEW: {
          if("layout/fragment_pfp_capture_preview_0".equals(tag)) {
            return new databinding.PfpCapturePreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pfp_capture_preview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is indexed.
    if(views == null || views.length == 0) {
      return null;
    }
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
    // A null tag maps to layout id 0, the value that means unknown.
    if (tag == null) {
      return 0;
    }
    // Unknown tags give null from the map and 0 from here.
    Integer tmpVal = PfpLayoutTags.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  public static class PfpLayoutTags {
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(3);

    static {
      layoutTags.put("layout/fragment_pfp_album_preview_0", R.layout.fragment_pfp_album_preview);
      layoutTags.put("layout/fragment_pfp_camera_0", R.layout.fragment_pfp_camera);
      layoutTags.put("layout/fragment_pfp_capture_preview_0", R.layout.fragment_pfp_capture_preview);
    }

    /**
     * The private constructor leaves PfpLayoutTags as a holder of the static map only.
     */
    private PfpLayoutTags() {
    }
  }
}
