/*
 * Holds the three child views of one inflated cheer row, found once by id so callers read fields
 * instead of searching the view tree. inflate builds the row from R.layout.cheer_user and passes
 * it to bind. bind looks up each required id in a fixed order and throws when one is absent,
 * naming the first missing resource. getRoot returns the LinearLayout that the row's root was cast
 * to.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.common.widget.MovingHeadView;
import com.maverick.lobby.R;

/**
 * Binds the views of R.layout.cheer_user, one row of the cheer list.
 */
public final class CheerUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MovingHeadView imageCheerUserAvatar;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textCheerTime;

  private CheerUserBinding(@NonNull LinearLayout rootView, @NonNull MovingHeadView imageCheerUserAvatar,
      @NonNull TextView textNickname, @NonNull TextView textCheerTime) {
    this.rootView = rootView;
    this.imageCheerUserAvatar = imageCheerUserAvatar;
    this.textNickname = textNickname;
    this.textCheerTime = textCheerTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheerUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand below, so the parent's
    // layout params still apply; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.cheer_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheerUserBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to the single error path below, with id still
    // holding the lookup that failed; for example, if the nickname view is missing, id is
    // R.id.textNickname when the block is left.
    missingId: {
      id = R.id.imageCheerUserAvatar;
      MovingHeadView imageCheerUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageCheerUserAvatar == null) {
        break missingId;
      }

      id = R.id.textNickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.textCheerTime;
      TextView textCheerTime = ViewBindings.findChildViewById(rootView, id);
      if (textCheerTime == null) {
        break missingId;
      }

      // The cast needs the passed view to be a LinearLayout, or bind ends with a
      // ClassCastException instead of a binding.
      return new CheerUserBinding((LinearLayout) rootView, imageCheerUserAvatar, textNickname, textCheerTime);
    }
    // Only the first missing id is reported, because the checks stop at the first view that is not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
