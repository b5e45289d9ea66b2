/*
 * Wraps the views of a profile layout in one object whose typed fields give direct access to each
 * view. inflate adds the layout's children to the given parent and hands that parent to bind. bind
 * looks up 38 child views by ID in a fixed order, casting each to its field's type, and only after
 * the last lookup succeeds does it call the private constructor, which stores them. The first
 * absent view stops the lookups and is reported by resource name in a NullPointerException, so
 * callers never get a binding with some views missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.base.widget.ShapeLinearLayout;
import com.maverick.base.widget.ShapeView;
import com.maverick.common.widget.BadgeView;
import com.maverick.common.widget.MovingHeadView;
import com.maverick.common.widget.StreakView;
import com.maverick.lobby.R;

/**
 * Binds the views of R.layout.profile, a merge layout inflated straight into its parent; every
 * field is non-null once bind returns, because bind throws rather than build a partial binding.
 */
public final class ProfileBinding implements ViewBinding {
  /**
   * For this merge layout this is the view passed to bind, the parent when inflate is used, rather
   * than a view the layout itself declares.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final StreakView fireView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so
   * callers can show or hide those views as one; the same holds for the two Group fields below.
   */
  @NonNull
  public final Group groupProfileCall;

  @NonNull
  public final Group groupProfilePoke;

  @NonNull
  public final Group groupProfileSetting;

  @NonNull
  public final ImageView imageFollowMoreIcon;

  @NonNull
  public final ImageView imageInstagramName;

  @NonNull
  public final BadgeView imageLobbyBadgeListView;

  @NonNull
  public final MovingHeadView imageProfileAvatar;

  @NonNull
  public final ImageView imageProfileCall;

  @NonNull
  public final TextView textBio;

  @NonNull
  public final TextView textBioExpand;

  @NonNull
  public final TextView textBlockMeProfileNickName;

  @NonNull
  public final TextView textContactName;

  @NonNull
  public final TextView textFollow;

  @NonNull
  public final TextView textInstagramName;

  @NonNull
  public final TextView textViewMutualFriendsDesc;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNumFriend;

  @NonNull
  public final TextView textViewUserName;

  /**
   * Typed as plain View, so callers get only View methods, and any View subclass with this ID
   * passes the cast in bind.
   */
  @NonNull
  public final View viewCallPermission;

  @NonNull
  public final View viewFollowMoreSpace;

  @NonNull
  public final ImageView viewInvite;

  @NonNull
  public final View viewInviteFriend;

  @NonNull
  public final ShapeView viewJoinUserRoom;

  @NonNull
  public final ImageView viewMissionCard;

  @NonNull
  public final View viewModifyNickname;

  @NonNull
  public final LinearLayout viewMutualFriend;

  @NonNull
  public final View viewNonClick;

  @NonNull
  public final View viewPoke;

  @NonNull
  public final ImageView viewPremiumButton;

  @NonNull
  public final View viewProfileChat;

  @NonNull
  public final ShapeLinearLayout viewProfileFollowRoot;

  @NonNull
  public final View viewRedPointForDefaultAvatar;

  @NonNull
  public final View viewRedProfilePoint;

  @NonNull
  public final View viewRedProfileStrong;

  @NonNull
  public final TextView viewSetMovingProfilePic;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final ImageView viewWeb;

  /**
   * Private and reached only from bind, after every lookup has returned non-null; it stores each
   * argument unchanged, with the parameters in the same order as the lookups in bind.
   */
  private ProfileBinding(@NonNull View rootView, @NonNull StreakView fireView, @NonNull Group groupProfileCall, @NonNull Group groupProfilePoke, @NonNull Group groupProfileSetting, @NonNull ImageView imageFollowMoreIcon, @NonNull ImageView imageInstagramName, @NonNull BadgeView imageLobbyBadgeListView, @NonNull MovingHeadView imageProfileAvatar, @NonNull ImageView imageProfileCall, @NonNull TextView textBio, @NonNull TextView textBioExpand, @NonNull TextView textBlockMeProfileNickName, @NonNull TextView textContactName, @NonNull TextView textFollow, @NonNull TextView textInstagramName, @NonNull TextView textViewMutualFriendsDesc, @NonNull TextView textViewName, @NonNull TextView textViewNumFriend, @NonNull TextView textViewUserName, @NonNull View viewCallPermission, @NonNull View viewFollowMoreSpace, @NonNull ImageView viewInvite, @NonNull View viewInviteFriend, @NonNull ShapeView viewJoinUserRoom, @NonNull ImageView viewMissionCard, @NonNull View viewModifyNickname, @NonNull LinearLayout viewMutualFriend, @NonNull View viewNonClick, @NonNull View viewPoke, @NonNull ImageView viewPremiumButton, @NonNull View viewProfileChat, @NonNull ShapeLinearLayout viewProfileFollowRoot, @NonNull View viewRedPointForDefaultAvatar, @NonNull View viewRedProfilePoint, @NonNull View viewRedProfileStrong, @NonNull TextView viewSetMovingProfilePic, @NonNull View viewSetting, @NonNull ImageView viewWeb) {
    this.rootView = rootView;
    this.fireView = fireView;
    this.groupProfileCall = groupProfileCall;
    this.groupProfilePoke = groupProfilePoke;
    this.groupProfileSetting = groupProfileSetting;
    this.imageFollowMoreIcon = imageFollowMoreIcon;
    this.imageInstagramName = imageInstagramName;
    this.imageLobbyBadgeListView = imageLobbyBadgeListView;
    this.imageProfileAvatar = imageProfileAvatar;
    this.imageProfileCall = imageProfileCall;
    this.textBio = textBio;
    this.textBioExpand = textBioExpand;
    this.textBlockMeProfileNickName = textBlockMeProfileNickName;
    this.textContactName = textContactName;
    this.textFollow = textFollow;
    this.textInstagramName = textInstagramName;
    this.textViewMutualFriendsDesc = textViewMutualFriendsDesc;
    this.textViewName = textViewName;
    this.textViewNumFriend = textViewNumFriend;
    this.textViewUserName = textViewUserName;
    this.viewCallPermission = viewCallPermission;
    this.viewFollowMoreSpace = viewFollowMoreSpace;
    this.viewInvite = viewInvite;
    this.viewInviteFriend = viewInviteFriend;
    this.viewJoinUserRoom = viewJoinUserRoom;
    this.viewMissionCard = viewMissionCard;
    this.viewModifyNickname = viewModifyNickname;
    this.viewMutualFriend = viewMutualFriend;
    this.viewNonClick = viewNonClick;
    this.viewPoke = viewPoke;
    this.viewPremiumButton = viewPremiumButton;
    this.viewProfileChat = viewProfileChat;
    this.viewProfileFollowRoot = viewProfileFollowRoot;
    this.viewRedPointForDefaultAvatar = viewRedPointForDefaultAvatar;
    this.viewRedProfilePoint = viewRedProfilePoint;
    this.viewRedProfileStrong = viewRedProfileStrong;
    this.viewSetMovingProfilePic = viewSetMovingProfilePic;
    this.viewSetting = viewSetting;
    this.viewWeb = viewWeb;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind received; when the binding comes from inflate that is the parent,
    // which also keeps whatever children it held before.
    return rootView;
  }

  /**
   * The layout's root is a merge tag, so its views are always added to parent, which becomes the
   * binding's root.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The NonNull annotation is not checked at run time, so this check makes a null parent fail
    // here with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null, which a merge root
    // requires; the inflater throws InflateException for a merge layout with nothing to attach to.
    // The return value is not kept because it is parent itself.
    inflater.inflate(R.layout.profile, parent);
    // Binding from parent finds the merged views, since they now sit directly under it as its
    // children.
    return bind(parent);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read the ID of the failed
    // lookup; Java accepts that read because every break comes after an assignment to id.
    int id;
    // Each lookup records its ID in id before searching, so a break out of this block leaves id
    // naming the first view that was not found.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when rootView is not a ViewGroup, so binding a plain
      // view fails on this first lookup and reports fireView.
      id = R.id.fireView;
      // findChildViewById is generic, so the cast to StreakView happens at this assignment: a view
      // with this ID of another class throws ClassCastException here, not the missing-view
      // exception below.
      StreakView fireView = ViewBindings.findChildViewById(rootView, id);
      if (fireView == null) {
        break missingId;
      }

      // The order of lookups decides which ID gets reported: if both groupProfileCall and viewWeb
      // were absent, the message names groupProfileCall, because its lookup runs first and breaks
      // out.
      id = R.id.groupProfileCall;
      Group groupProfileCall = ViewBindings.findChildViewById(rootView, id);
      if (groupProfileCall == null) {
        break missingId;
      }

      id = R.id.groupProfilePoke;
      Group groupProfilePoke = ViewBindings.findChildViewById(rootView, id);
      if (groupProfilePoke == null) {
        break missingId;
      }

      id = R.id.groupProfileSetting;
      Group groupProfileSetting = ViewBindings.findChildViewById(rootView, id);
      if (groupProfileSetting == null) {
        break missingId;
      }

      id = R.id.imageFollowMoreIcon;
      ImageView imageFollowMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageFollowMoreIcon == null) {
        break missingId;
      }

      id = R.id.imageInstagramName;
      ImageView imageInstagramName = ViewBindings.findChildViewById(rootView, id);
      if (imageInstagramName == null) {
        break missingId;
      }

      id = R.id.imageLobbyBadgeListView;
      BadgeView imageLobbyBadgeListView = ViewBindings.findChildViewById(rootView, id);
      if (imageLobbyBadgeListView == null) {
        break missingId;
      }

      id = R.id.imageProfileAvatar;
      MovingHeadView imageProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageProfileAvatar == null) {
        break missingId;
      }

      id = R.id.imageProfileCall;
      ImageView imageProfileCall = ViewBindings.findChildViewById(rootView, id);
      if (imageProfileCall == null) {
        break missingId;
      }

      id = R.id.textBio;
      TextView textBio = ViewBindings.findChildViewById(rootView, id);
      if (textBio == null) {
        break missingId;
      }

      id = R.id.textBioExpand;
      TextView textBioExpand = ViewBindings.findChildViewById(rootView, id);
      if (textBioExpand == null) {
        break missingId;
      }

      id = R.id.textBlockMeProfileNickName;
      TextView textBlockMeProfileNickName = ViewBindings.findChildViewById(rootView, id);
      if (textBlockMeProfileNickName == null) {
        break missingId;
      }

      id = R.id.textContactName;
      TextView textContactName = ViewBindings.findChildViewById(rootView, id);
      if (textContactName == null) {
        break missingId;
      }

      id = R.id.textFollow;
      TextView textFollow = ViewBindings.findChildViewById(rootView, id);
      if (textFollow == null) {
        break missingId;
      }

      id = R.id.textInstagramName;
      TextView textInstagramName = ViewBindings.findChildViewById(rootView, id);
      if (textInstagramName == null) {
        break missingId;
      }

      id = R.id.textViewMutualFriendsDesc;
      TextView textViewMutualFriendsDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewMutualFriendsDesc == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNumFriend;
      TextView textViewNumFriend = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumFriend == null) {
        break missingId;
      }

      id = R.id.textViewUserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.viewCallPermission;
      View viewCallPermission = ViewBindings.findChildViewById(rootView, id);
      if (viewCallPermission == null) {
        break missingId;
      }

      id = R.id.viewFollowMoreSpace;
      View viewFollowMoreSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewFollowMoreSpace == null) {
        break missingId;
      }

      // Typed ImageView, so the view with this ID must be an ImageView or a subclass, or this
      // assignment throws ClassCastException.
      id = R.id.viewInvite;
      ImageView viewInvite = ViewBindings.findChildViewById(rootView, id);
      if (viewInvite == null) {
        break missingId;
      }

      id = R.id.viewInviteFriend;
      View viewInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (viewInviteFriend == null) {
        break missingId;
      }

      id = R.id.viewJoinUserRoom;
      ShapeView viewJoinUserRoom = ViewBindings.findChildViewById(rootView, id);
      if (viewJoinUserRoom == null) {
        break missingId;
      }

      id = R.id.viewMissionCard;
      ImageView viewMissionCard = ViewBindings.findChildViewById(rootView, id);
      if (viewMissionCard == null) {
        break missingId;
      }

      id = R.id.viewModifyNickname;
      View viewModifyNickname = ViewBindings.findChildViewById(rootView, id);
      if (viewModifyNickname == null) {
        break missingId;
      }

      // Typed LinearLayout, so a view with this ID of any other ViewGroup class fails the cast at
      // this line.
      id = R.id.viewMutualFriend;
      LinearLayout viewMutualFriend = ViewBindings.findChildViewById(rootView, id);
      if (viewMutualFriend == null) {
        break missingId;
      }

      id = R.id.viewNonClick;
      View viewNonClick = ViewBindings.findChildViewById(rootView, id);
      if (viewNonClick == null) {
        break missingId;
      }

      id = R.id.viewPoke;
      View viewPoke = ViewBindings.findChildViewById(rootView, id);
      if (viewPoke == null) {
        break missingId;
      }

      id = R.id.viewPremiumButton;
      ImageView viewPremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (viewPremiumButton == null) {
        break missingId;
      }

      id = R.id.viewProfileChat;
      View viewProfileChat = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileChat == null) {
        break missingId;
      }

      id = R.id.viewProfileFollowRoot;
      ShapeLinearLayout viewProfileFollowRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileFollowRoot == null) {
        break missingId;
      }

      id = R.id.viewRedPointForDefaultAvatar;
      View viewRedPointForDefaultAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPointForDefaultAvatar == null) {
        break missingId;
      }

      id = R.id.viewRedProfilePoint;
      View viewRedProfilePoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedProfilePoint == null) {
        break missingId;
      }

      id = R.id.viewRedProfileStrong;
      View viewRedProfileStrong = ViewBindings.findChildViewById(rootView, id);
      if (viewRedProfileStrong == null) {
        break missingId;
      }

      id = R.id.viewSetMovingProfilePic;
      TextView viewSetMovingProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (viewSetMovingProfilePic == null) {
        break missingId;
      }

      id = R.id.viewSetting;
      View viewSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewSetting == null) {
        break missingId;
      }

      // Last of the 38 lookups; once it passes, every local from fireView onward holds a non-null
      // view.
      id = R.id.viewWeb;
      ImageView viewWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so the binding never holds a null field; rootView
      // becomes the root without a cast, because a merge layout has no root view of its own.
      return new ProfileBinding(rootView, fireView, groupProfileCall, groupProfilePoke, groupProfileSetting, imageFollowMoreIcon, imageInstagramName, imageLobbyBadgeListView, imageProfileAvatar, imageProfileCall, textBio, textBioExpand, textBlockMeProfileNickName, textContactName, textFollow, textInstagramName, textViewMutualFriendsDesc, textViewName, textViewNumFriend, textViewUserName, viewCallPermission, viewFollowMoreSpace, viewInvite, viewInviteFriend, viewJoinUserRoom, viewMissionCard, viewModifyNickname, viewMutualFriend, viewNonClick, viewPoke, viewPremiumButton, viewProfileChat, viewProfileFollowRoot, viewRedPointForDefaultAvatar, viewRedProfilePoint, viewRedProfileStrong, viewSetMovingProfilePic, viewSetting, viewWeb);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName turns it
    // into the package:type/entry form, ending in id/textBio when textBio is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's NonNull result; a caller that wants to
    // tolerate a missing view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
