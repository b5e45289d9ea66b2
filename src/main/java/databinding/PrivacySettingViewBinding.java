/*
 * Gives typed access to a layout whose root is a LinearLayout holding one text view. inflate
 * builds the layout, optionally adds it to parent and passes its root to bind, which looks the
 * text view up by ID; an absent one ends in a NullPointerException naming its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;

/**
 * Binds the views of R.layout.privacy_setting_view, the row that opens the privacy settings.
 */
public final class PrivacySettingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSetting;

  private PrivacySettingViewBinding(@NonNull LinearLayout rootView, @NonNull TextView textSetting) {
    this.rootView = rootView;
    this.textSetting = textSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacySettingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, which
    // bind needs; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.privacy_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySettingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textSetting;
      TextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      return new PrivacySettingViewBinding((LinearLayout) rootView, textSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
