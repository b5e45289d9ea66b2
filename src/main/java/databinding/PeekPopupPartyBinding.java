/*
 * Wraps only the root FrameLayout of the popup-party block, with no child lookups. inflate builds
 * the block, adds it to a parent when asked and passes it to bind. bind checks for null and casts.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.maverick.lobby.R;

/**
 * Binds R.layout.layout_peek_popup_party, the popup-party block included in the peek camera
 * screen, written by hand in place of the generated binding class.
 */
public final class PeekPopupPartyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PeekPopupPartyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeekPopupPartyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_peek_popup_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeekPopupPartyBinding bind(@NonNull View rootView) {
    // Java callers can pass null despite the annotation; this fails early with the parameter's
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The view passed must be the block's FrameLayout root, or the cast throws ClassCastException.
    return new PeekPopupPartyBinding((FrameLayout) rootView);
  }
}
