/*
 * Inflates the row layout for a followed user who is online, whose top view is a ConstraintLayout,
 * and binds its child views to public final fields. inflate builds the tree and attaches it to the
 * parent only when asked. It then checks each required id in a fixed order and stops at the first
 * one missing, throwing with that id's resource name. Only when all lookups pass does it call the
 * private constructor. rootView and viewFollowingFriend are the same object, taken from casting
 * the inflated view. getRoot returns that view.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.base.widget.OnlineStateView;
import com.maverick.base.widget.ShapeView;
import com.maverick.common.widget.BadgeView;
import com.maverick.common.widget.HomeCellMessageView;
import com.maverick.common.widget.MovingHeadView;
import com.maverick.common.widget.StreakView;
import com.maverick.lobby.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds references to one inflated row's views and keeps no other state, so every inflate call
 * yields a fresh, independent set.
 */
public final class HomeOnlineFollowingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout descFl;

  @NonNull
  public final ImageView imageCallUser;

  @NonNull
  public final MovingHeadView imageFriendAvatar;

  @NonNull
  public final CircleImageView imageHomeSnapBg;

  @NonNull
  public final ImageView imageHomeSnapIcon;

  @NonNull
  public final View imageOnlineGuide;

  @NonNull
  public final TextView textFriendName;

  @NonNull
  public final TextView textOnlineDesc;

  @NonNull
  public final FrameLayout viewCallUser;

  @NonNull
  public final HomeCellMessageView viewChatMsg;

  /**
   * Not found by id: it is the inflated top view itself, the same object as rootView. Changing one
   * changes the other.
   */
  @NonNull
  public final ConstraintLayout viewFollowingFriend;

  @NonNull
  public final BadgeView viewHallOnlineBadge;

  @NonNull
  public final StreakView viewHallOnlineStreak;

  @NonNull
  public final ConstraintLayout viewInviteUser;

  @NonNull
  public final View viewInviteUserBg;

  @NonNull
  public final ImageView viewInviteUserIcon;

  @NonNull
  public final ShapeView viewJoin60SecondRoom;

  @NonNull
  public final LinearLayout viewJoinOnlineFriend;

  @NonNull
  public final OnlineStateView viewUserOnlineState;

  /**
   * Private, so a binding is created only by inflate, once every id has resolved. The fields are
   * assigned from the arguments as given.
   */
  private HomeOnlineFollowingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout descFl, @NonNull LinearLayout followChatFollowCons,
      @NonNull ImageView imageCallUser, @NonNull MovingHeadView imageFriendAvatar,
      @NonNull CircleImageView imageHomeSnapBg, @NonNull ImageView imageHomeSnapIcon,
      @NonNull View imageOnlineGuide, @NonNull TextView textFriendName,
      @NonNull TextView textOnlineDesc, @NonNull FrameLayout viewCallUser,
      @NonNull HomeCellMessageView viewChatMsg,
      @NonNull LinearLayout viewFriendName, @NonNull ConstraintLayout viewFollowingFriend,
      @NonNull BadgeView viewHallOnlineBadge, @NonNull StreakView viewHallOnlineStreak,
      @NonNull ConstraintLayout viewInviteUser, @NonNull View viewInviteUserBg,
      @NonNull ImageView viewInviteUserIcon, @NonNull ShapeView viewJoin60SecondRoom,
      @NonNull LinearLayout viewJoinOnlineFriend,
      @NonNull OnlineStateView viewUserOnlineState) {
    this.rootView = rootView;
    this.descFl = descFl;
    this.imageCallUser = imageCallUser;
    this.imageFriendAvatar = imageFriendAvatar;
    this.imageHomeSnapBg = imageHomeSnapBg;
    this.imageHomeSnapIcon = imageHomeSnapIcon;
    this.imageOnlineGuide = imageOnlineGuide;
    this.textFriendName = textFriendName;
    this.textOnlineDesc = textOnlineDesc;
    this.viewCallUser = viewCallUser;
    this.viewChatMsg = viewChatMsg;
    this.viewFollowingFriend = viewFollowingFriend;
    this.viewHallOnlineBadge = viewHallOnlineBadge;
    this.viewHallOnlineStreak = viewHallOnlineStreak;
    this.viewInviteUser = viewInviteUser;
    this.viewInviteUserBg = viewInviteUserBg;
    this.viewInviteUserIcon = viewInviteUserIcon;
    this.viewJoin60SecondRoom = viewJoin60SecondRoom;
    this.viewJoinOnlineFriend = viewJoinOnlineFriend;
    this.viewUserOnlineState = viewUserOnlineState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOnlineFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false for attach gives the root layout params from that
    // parent without adding it. The flag just below decides attachment.
    View rootView = inflater.inflate(R.layout.item_home_online_following, parent, false);
    // Attachment happens before any lookup. If a required id is missing later, the exception is
    // thrown while the view is already in the parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Every null check breaks out of this labeled block, skipping the return and leaving id on the
    // view that failed. Later ids are never checked. For example, if both descFl and
    // textOnlineDesc were absent, only descFl would be named.
    missingId: {
      id = R.id.descFl;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when no
      // view has the id.
      LinearLayout descFl = ViewBindings.findChildViewById(rootView, id);
      if (descFl == null) {
        break missingId;
      }

      // This id must exist in the layout for inflate to succeed, even though the result is exposed
      // through no field. A missing view here throws like any other.
      id = R.id.followChatFollowCons;
      LinearLayout followChatFollowCons = ViewBindings.findChildViewById(rootView, id);
      if (followChatFollowCons == null) {
        break missingId;
      }

      id = R.id.imageCallUser;
      ImageView imageCallUser = ViewBindings.findChildViewById(rootView, id);
      if (imageCallUser == null) {
        break missingId;
      }

      id = R.id.imageFriendAvatar;
      MovingHeadView imageFriendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageFriendAvatar == null) {
        break missingId;
      }

      id = R.id.imageHomeSnapBg;
      CircleImageView imageHomeSnapBg = ViewBindings.findChildViewById(rootView, id);
      if (imageHomeSnapBg == null) {
        break missingId;
      }

      id = R.id.imageHomeSnapIcon;
      ImageView imageHomeSnapIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageHomeSnapIcon == null) {
        break missingId;
      }

      id = R.id.imageOnlineGuide;
      View imageOnlineGuide = ViewBindings.findChildViewById(rootView, id);
      if (imageOnlineGuide == null) {
        break missingId;
      }

      id = R.id.textFriendName;
      TextView textFriendName = ViewBindings.findChildViewById(rootView, id);
      if (textFriendName == null) {
        break missingId;
      }

      id = R.id.textOnlineDesc;
      TextView textOnlineDesc = ViewBindings.findChildViewById(rootView, id);
      if (textOnlineDesc == null) {
        break missingId;
      }

      id = R.id.viewCallUser;
      FrameLayout viewCallUser = ViewBindings.findChildViewById(rootView, id);
      if (viewCallUser == null) {
        break missingId;
      }

      id = R.id.viewChatMsg;
      HomeCellMessageView viewChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewChatMsg == null) {
        break missingId;
      }

      // Also required for inflate to succeed, with no public field for it, so removing this id
      // from the layout makes inflate throw.
      id = R.id.viewFriendName;
      LinearLayout viewFriendName = ViewBindings.findChildViewById(rootView, id);
      if (viewFriendName == null) {
        break missingId;
      }

      // The cast runs after the first twelve lookups have succeeded. If the top view is not a
      // ConstraintLayout, ClassCastException is thrown here, and any missing ids later in the
      // sequence go unreported.
      ConstraintLayout viewFollowingFriend = (ConstraintLayout) rootView;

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

      id = R.id.viewInviteUser;
      ConstraintLayout viewInviteUser = ViewBindings.findChildViewById(rootView, id);
      if (viewInviteUser == null) {
        break missingId;
      }

      id = R.id.viewInviteUserBg;
      View viewInviteUserBg = ViewBindings.findChildViewById(rootView, id);
      if (viewInviteUserBg == null) {
        break missingId;
      }

      id = R.id.viewInviteUserIcon;
      ImageView viewInviteUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewInviteUserIcon == null) {
        break missingId;
      }

      id = R.id.viewJoin60SecondRoom;
      ShapeView viewJoin60SecondRoom = ViewBindings.findChildViewById(rootView, id);
      if (viewJoin60SecondRoom == null) {
        break missingId;
      }

      id = R.id.viewJoinOnlineFriend;
      LinearLayout viewJoinOnlineFriend = ViewBindings.findChildViewById(rootView, id);
      if (viewJoinOnlineFriend == null) {
        break missingId;
      }

      id = R.id.viewUserOnlineState;
      OnlineStateView viewUserOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (viewUserOnlineState == null) {
        break missingId;
      }

      // Casts the same top view again for rootView, so rootView and viewFollowingFriend end up as
      // one object.
      return new HomeOnlineFollowingBinding((ConstraintLayout) rootView, descFl, followChatFollowCons,
          imageCallUser, imageFriendAvatar, imageHomeSnapBg, imageHomeSnapIcon, imageOnlineGuide,
          textFriendName, textOnlineDesc, viewCallUser, viewChatMsg, viewFriendName,
          viewFollowingFriend, viewHallOnlineBadge, viewHallOnlineStreak, viewInviteUser,
          viewInviteUserBg, viewInviteUserIcon, viewJoin60SecondRoom, viewJoinOnlineFriend,
          viewUserOnlineState);
    }
    // getResourceName maps the int id to its package:type/entry name for the message. It throws
    // its own exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
