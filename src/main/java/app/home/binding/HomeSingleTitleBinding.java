/*
 * Inflates a layout whose top view is a ConstraintLayout containing a single title TextView, and
 * binds that view to a field. inflate attaches the tree only when asked, requires the
 * texSingleTitle id, and throws naming it when it is missing.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;

public final class HomeSingleTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView texSingleTitle;

  /**
   * Private, so a binding comes only from inflate. It stores rootView and texSingleTitle from its
   * arguments.
   */
  private HomeSingleTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView texSingleTitle, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.texSingleTitle = texSingleTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSingleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params. The
    // flag below decides whether it is added.
    View rootView = inflater.inflate(R.layout.item_home_single_title, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      // The only required lookup. If it fails, the break below leaves id on texSingleTitle for the
      // error message.
      id = R.id.texSingleTitle;
      TextView texSingleTitle = ViewBindings.findChildViewById(rootView, id);
      if (texSingleTitle == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      // The one cast top view is passed both as rootView and as root. A top view that is not a
      // ConstraintLayout makes the cast above throw ClassCastException.
      return new HomeSingleTitleBinding(root, texSingleTitle, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
