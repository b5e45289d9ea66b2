/*
 * Inflates the item layout for a group room row, whose top view is a ConstraintLayout, and binds
 * its child views to public final fields. inflate first builds the view tree and appends it to the
 * parent only when asked. It then checks each required id in order and stops at the first one that
 * is absent, throwing with that id's resource name. Only when every lookup succeeds does it call
 * the private constructor. getRoot returns the inflated top view.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.base.widget.ShapeView;
import com.maverick.common.widget.BadgeView;
import com.maverick.common.widget.HomeCellMessageView;
import com.maverick.lobby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeOfflineGroupRoomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView groupAvatarIv;

  @NonNull
  public final TextView groupOnlineNumTv;

  @NonNull
  public final CircleImageView imageOnlineFlag;

  @NonNull
  public final View imageOnlineGuide;

  @NonNull
  public final TextView textGroupRoomName;

  @NonNull
  public final HomeCellMessageView viewChatMsg;

  @NonNull
  public final BadgeView viewExtraCallBadge;

  @NonNull
  public final FrameLayout viewGroupChatClick;

  /**
   * Private, so instances come only from inflate, after every required view has been found.
   */
  private HomeOfflineGroupRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView groupAvatarIv, @NonNull TextView groupOnlineNumTv,
      @NonNull LinearLayout viewGroupRoomInfo, @NonNull CircleImageView imageOnlineFlag,
      @NonNull View imageOnlineGuide, @NonNull TextView textGroupRoomName,
      @NonNull ShapeView textJoinFollowedRoom,
      @NonNull HomeCellMessageView viewChatMsg, @NonNull BadgeView viewExtraCallBadge,
      @NonNull FrameLayout viewGroupChatClick) {
    this.rootView = rootView;
    this.groupAvatarIv = groupAvatarIv;
    this.groupOnlineNumTv = groupOnlineNumTv;
    this.imageOnlineFlag = imageOnlineFlag;
    this.imageOnlineGuide = imageOnlineGuide;
    this.textGroupRoomName = textGroupRoomName;
    this.viewChatMsg = viewChatMsg;
    this.viewExtraCallBadge = viewExtraCallBadge;
    this.viewGroupChatClick = viewGroupChatClick;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOfflineGroupRoomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that match the
    // parent. The flag just below then decides whether the view is added.
    View rootView = inflater.inflate(R.layout.item_home_offline_group_room, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the missing view's
    // id. The lookups after it are skipped, so only the first missing view is reported.
    missingId: {
      id = R.id.groupAvatarIv;
      // findChildViewById searches the views under rootView and returns null when nothing carries
      // the id, which is what each null check tests.
      CircleImageView groupAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatarIv == null) {
        break missingId;
      }

      id = R.id.groupOnlineNumTv;
      TextView groupOnlineNumTv = ViewBindings.findChildViewById(rootView, id);
      if (groupOnlineNumTv == null) {
        break missingId;
      }

      // The resource id checked here is groupRoomNameRoot. The view found is passed to the
      // constructor as viewGroupRoomInfo, and a failure here reports the groupRoomNameRoot name.
      id = R.id.groupRoomNameRoot;
      LinearLayout viewGroupRoomInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupRoomInfo == null) {
        break missingId;
      }

      id = R.id.imageOnlineFlag;
      CircleImageView imageOnlineFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageOnlineFlag == null) {
        break missingId;
      }

      id = R.id.imageOnlineGuide;
      View imageOnlineGuide = ViewBindings.findChildViewById(rootView, id);
      if (imageOnlineGuide == null) {
        break missingId;
      }

      id = R.id.textGroupRoomName;
      TextView textGroupRoomName = ViewBindings.findChildViewById(rootView, id);
      if (textGroupRoomName == null) {
        break missingId;
      }

      id = R.id.textJoinFollowedRoom;
      ShapeView textJoinFollowedRoom = ViewBindings.findChildViewById(rootView, id);
      if (textJoinFollowedRoom == null) {
        break missingId;
      }

      id = R.id.viewChatMsg;
      HomeCellMessageView viewChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewChatMsg == null) {
        break missingId;
      }

      id = R.id.viewExtraCallBadge;
      BadgeView viewExtraCallBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewExtraCallBadge == null) {
        break missingId;
      }

      id = R.id.viewGroupChatClick;
      FrameLayout viewGroupChatClick = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupChatClick == null) {
        break missingId;
      }

      // The top view must be a ConstraintLayout. This cast runs only after all lookups succeed, so
      // a wrong root type surfaces as ClassCastException here, not earlier.
      return new HomeOfflineGroupRoomBinding((ConstraintLayout) rootView, groupAvatarIv,
          groupOnlineNumTv, viewGroupRoomInfo, imageOnlineFlag, imageOnlineGuide, textGroupRoomName,
          textJoinFollowedRoom, viewChatMsg, viewExtraCallBadge, viewGroupChatClick);
    }
    // Turns the numeric id into its package:type/entry name so the message identifies the view.
    // getResourceName throws instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
