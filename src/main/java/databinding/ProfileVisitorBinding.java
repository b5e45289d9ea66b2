/*
 * Holds the views of the profile visitor layout. inflate adds the layout's children to the given
 * parent and hands that parent to bind, which looks up the three avatar views and their row by id
 * in a fixed order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.common.widget.MovingHeadView;
import com.maverick.lobby.R;

/**
 * Binds the views of R.layout.profile_visitor, a merge layout inflated straight into its parent;
 * every field is non-null once bind returns, because bind throws rather than build a partial
 * binding.
 */
public final class ProfileVisitorBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view given to bind; getRoot returns it, so for this merge
   * layout the root is a container the layout does not create.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MovingHeadView imageVisitor1;

  @NonNull
  public final MovingHeadView imageVisitor2;

  @NonNull
  public final MovingHeadView imageVisitor3;

  @NonNull
  public final LinearLayout visitorLayout;

  private ProfileVisitorBinding(@NonNull View rootView, @NonNull MovingHeadView imageVisitor1,
      @NonNull MovingHeadView imageVisitor2, @NonNull MovingHeadView imageVisitor3,
      @NonNull LinearLayout visitorLayout) {
    this.rootView = rootView;
    this.imageVisitor1 = imageVisitor1;
    this.imageVisitor2 = imageVisitor2;
    this.imageVisitor3 = imageVisitor3;
    this.visitorLayout = visitorLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's root is a merge tag, so its views are always added to parent, which becomes the
   * binding's root.
   */
  @NonNull
  public static ProfileVisitorBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails at once with the argument's name, since a merge layout has no root of its own and
    // needs a parent to hold its views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent, so bind can search parent for
    // them.
    inflater.inflate(R.layout.profile_visitor, parent);
    return bind(parent);
  }

  @NonNull
  public static ProfileVisitorBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it naming the missing view; if imageVisitor2
    // is absent, the exception names imageVisitor2, not imageVisitor1.
    int id;
    missingId: {
      id = R.id.imageVisitor1;
      MovingHeadView imageVisitor1 = ViewBindings.findChildViewById(rootView, id);
      if (imageVisitor1 == null) {
        break missingId;
      }

      id = R.id.imageVisitor2;
      MovingHeadView imageVisitor2 = ViewBindings.findChildViewById(rootView, id);
      if (imageVisitor2 == null) {
        break missingId;
      }

      id = R.id.imageVisitor3;
      MovingHeadView imageVisitor3 = ViewBindings.findChildViewById(rootView, id);
      if (imageVisitor3 == null) {
        break missingId;
      }

      id = R.id.visitorLayout;
      LinearLayout visitorLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitorLayout == null) {
        break missingId;
      }

      return new ProfileVisitorBinding(rootView, imageVisitor1, imageVisitor2, imageVisitor3, visitorLayout);
    }
    // getResourceName gives the full "package:id/name" form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
