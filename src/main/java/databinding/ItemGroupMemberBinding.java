/*
 * Wraps one group-member row so its five child views can be used without repeated lookups. inflate
 * builds the row from its layout, adds it to a parent when asked, and passes the root to bind.
 * bind finds each child by id and throws an exception naming the first id it cannot find, so a
 * layout that drops or renames one of these views fails at bind time instead of leaving a null
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;

/**
 * Binds the views of R.layout.item_group_member, one selectable row of a group member list.
 */
public final class ItemGroupMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView groupMemberAvatar;

  @NonNull
  public final CheckBox groupMemberCheckBox;

  @NonNull
  public final TextView groupMemberHandle;

  @NonNull
  public final TextView groupMemberNickname;

  /**
   * Private, so every instance comes from bind, after all five views have been found.
   */
  private ItemGroupMemberBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView groupMemberAvatar, @NonNull CheckBox groupMemberCheckBox,
      @NonNull TextView groupMemberHandle, @NonNull TextView groupMemberNickname) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.groupMemberAvatar = groupMemberAvatar;
    this.groupMemberCheckBox = groupMemberCheckBox;
    this.groupMemberHandle = groupMemberHandle;
    this.groupMemberNickname = groupMemberNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still applies the parent's layout params; adding the row
    // is done separately below.
    View root = inflater.inflate(R.layout.item_group_member, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupMemberBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so breaking out of the block leaves it naming the
    // missing one.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order and stop at the first missing view; later views are not
      // checked.
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.groupMemberAvatar;
      ImageView groupMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberAvatar == null) {
        break missingId;
      }

      id = R.id.groupMemberCheckBox;
      CheckBox groupMemberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberCheckBox == null) {
        break missingId;
      }

      id = R.id.groupMemberHandle;
      TextView groupMemberHandle = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberHandle == null) {
        break missingId;
      }

      id = R.id.groupMemberNickname;
      TextView groupMemberNickname = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberNickname == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ItemGroupMemberBinding((LinearLayout) rootView, checkBox, groupMemberAvatar,
          groupMemberCheckBox, groupMemberHandle, groupMemberNickname);
    }
    // Turns the numeric id into its full resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
