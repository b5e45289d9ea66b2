/*
 * Inflates one list-item layout whose top view is a SlideLayout, then looks up each named child
 * view once and hands them back as public final fields, so callers never search the tree again.
 * The static inflate method is the only way to get an instance. It inflates the layout, optionally
 * attaches it, and resolves every required id in a fixed order. It then either builds the binding
 * or throws an exception naming the first id it could not find. getRoot, rootView and root all
 * lead to the same inflated view.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.base.widget.SlideLayout;
import com.maverick.common.widget.BadgeView;
import com.maverick.common.widget.FollowView;
import com.maverick.common.widget.StreakView;
import com.maverick.lobby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeMayKnowFriendBinding implements ViewBinding {
  @NonNull
  public final SlideLayout rootView;

  @NonNull
  public final CircleImageView imageMayKnowFriendHeader;

  /**
   * Same SlideLayout object as rootView under a second name. Both come from casting the one
   * inflated view, so changing either view changes both fields.
   */
  @NonNull
  public final SlideLayout root;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textMayKnowFriendDesc;

  @NonNull
  public final TextView textMayKnowFriendName;

  @NonNull
  public final View viewExpandFollowClick;

  @NonNull
  public final BadgeView viewHallOnlineBadge;

  @NonNull
  public final StreakView viewHallOnlineStreak;

  @NonNull
  public final ConstraintLayout viewMayKnowFriendContent;

  @NonNull
  public final FollowView viewMayKnowFriendFollow;

  /**
   * Private, so a binding exists only after inflate has confirmed that every lookup succeeded. The
   * views are stored as given, with no further checks.
   */
  private HomeMayKnowFriendBinding(@NonNull SlideLayout rootView,
      @NonNull CircleImageView imageMayKnowFriendHeader, @NonNull SlideLayout root,
      @NonNull TextView textDelete, @NonNull TextView textMayKnowFriendDesc,
      @NonNull TextView textMayKnowFriendName, @NonNull View viewExpandFollowClick,
      @NonNull BadgeView viewHallOnlineBadge, @NonNull StreakView viewHallOnlineStreak,
      @NonNull LinearLayout viewMayKnowFriend,
      @NonNull ConstraintLayout viewMayKnowFriendContent, @NonNull FollowView viewMayKnowFriendFollow) {
    this.rootView = rootView;
    this.imageMayKnowFriendHeader = imageMayKnowFriendHeader;
    this.root = root;
    this.textDelete = textDelete;
    this.textMayKnowFriendDesc = textMayKnowFriendDesc;
    this.textMayKnowFriendName = textMayKnowFriendName;
    this.viewExpandFollowClick = viewExpandFollowClick;
    this.viewHallOnlineBadge = viewHallOnlineBadge;
    this.viewHallOnlineStreak = viewHallOnlineStreak;
    this.viewMayKnowFriendContent = viewMayKnowFriendContent;
    this.viewMayKnowFriendFollow = viewMayKnowFriendFollow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMayKnowFriendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params suited to
    // that parent without adding the view yet. The flag just below decides whether it is added.
    View rootView = inflater.inflate(R.layout.item_home_may_konw_friend, parent, false);
    // The view is appended to the parent before any lookup runs. If a required id is missing
    // below, the exception is thrown while the view is already attached.
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // the view that was not found. Ids after it are never tried. For example, if textDelete and
    // textMayKnowFriendName were both absent, the message would name only textDelete.
    missingId: {
      id = R.id.imageMayKnowFriendHeader;
      CircleImageView imageMayKnowFriendHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageMayKnowFriendHeader == null) {
        break missingId;
      }

      // The layout's top view must be a SlideLayout. If it is not, this cast throws
      // ClassCastException before the remaining ids are checked.
      SlideLayout root = (SlideLayout) rootView;

      id = R.id.textDelete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.textMayKnowFriendDesc;
      TextView textMayKnowFriendDesc = ViewBindings.findChildViewById(rootView, id);
      if (textMayKnowFriendDesc == null) {
        break missingId;
      }

      id = R.id.textMayKnowFriendName;
      TextView textMayKnowFriendName = ViewBindings.findChildViewById(rootView, id);
      if (textMayKnowFriendName == null) {
        break missingId;
      }

      id = R.id.viewExpandFollowClick;
      View viewExpandFollowClick = ViewBindings.findChildViewById(rootView, id);
      if (viewExpandFollowClick == null) {
        break missingId;
      }

      id = R.id.viewHallOnlineBadge;
      BadgeView viewHallOnlineBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewHallOnlineBadge == null) {
        break missingId;
      }

      id = R.id.viewHallOnlineStreak;
      StreakView viewHallOnlineStreak = ViewBindings.findChildViewById(rootView, id);
      if (viewHallOnlineStreak == null) {
        break missingId;
      }

      id = R.id.viewMayKnowFriend;
      LinearLayout viewMayKnowFriend = ViewBindings.findChildViewById(rootView, id);
      if (viewMayKnowFriend == null) {
        break missingId;
      }

      id = R.id.viewMayKnowFriendContent;
      ConstraintLayout viewMayKnowFriendContent = ViewBindings.findChildViewById(rootView, id);
      if (viewMayKnowFriendContent == null) {
        break missingId;
      }

      id = R.id.viewMayKnowFriendFollow;
      FollowView viewMayKnowFriendFollow = ViewBindings.findChildViewById(rootView, id);
      if (viewMayKnowFriendFollow == null) {
        break missingId;
      }

      return new HomeMayKnowFriendBinding((SlideLayout) rootView, imageMayKnowFriendHeader, root,
          textDelete, textMayKnowFriendDesc, textMayKnowFriendName, viewExpandFollowClick,
          viewHallOnlineBadge, viewHallOnlineStreak, viewMayKnowFriend, viewMayKnowFriendContent,
          viewMayKnowFriendFollow);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message. It throws its own exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
