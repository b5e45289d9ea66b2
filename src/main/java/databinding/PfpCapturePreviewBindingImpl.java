package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.maverick.lobby.R;

/**
 * Binding implementation the mapper creates for R.layout.fragment_pfp_capture_preview (the
 * captured profile-video preview); it looks up the views of the hand-written
 * PfpCapturePreviewBinding on the inflated root.
 */
public class PfpCapturePreviewBindingImpl extends PfpCapturePreviewBinding {

  public PfpCapturePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super((LinearLayout) root,
        root.findViewById(R.id.viewLoading),
        root.findViewById(R.id.viewVideoContainer),
        root.findViewById(R.id.controllerView));
    // The layout tag was only needed to pick this binding; the root then holds the binding.
    root.setTag(null);
    setRootTag(root);
  }
}
