/*
 * Inflates a layout whose top view is a FrameLayout holding one OnlineRoomView, and exposes that
 * view. inflate builds and optionally attaches the view tree, requires that single child, and
 * throws with its resource name if it is absent.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.common.widget.OnlineRoomView;
import com.maverick.lobby.R;

public final class HomeOnlineRoomBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OnlineRoomView onlineRoom;

  /**
   * Private, so instances exist only after inflate has found the required child.
   */
  private HomeOnlineRoomBinding(@NonNull FrameLayout rootView,
      @NonNull OnlineRoomView onlineRoom) {
    this.rootView = rootView;
    this.onlineRoom = onlineRoom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOnlineRoomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.item_home_online_room, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      // The resource id is viewOnlineRoom, but the field is named onlineRoom. A missing view is
      // reported under the viewOnlineRoom name.
      id = R.id.viewOnlineRoom;
      OnlineRoomView onlineRoom = ViewBindings.findChildViewById(rootView, id);
      if (onlineRoom == null) {
        break missingId;
      }

      // The top view must be a FrameLayout, or this cast throws ClassCastException after the
      // lookup has succeeded.
      return new HomeOnlineRoomBinding((FrameLayout) rootView, onlineRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
