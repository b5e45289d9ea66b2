package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.maverick.lobby.R;

/**
 * Binding implementation the mapper creates for R.layout.fragment_pfp_camera (the profile-video
 * camera); it looks up the views of the hand-written PfpCameraBinding on the inflated root.
 */
public class PfpCameraBindingImpl extends PfpCameraBinding {

  public PfpCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super((LinearLayout) root,
        root.findViewById(R.id.hintCapture),
        root.findViewById(R.id.hintGl),
        root.findViewById(R.id.shutterView));
    // The layout tag was only needed to pick this binding; the root then holds the binding.
    root.setTag(null);
    setRootTag(root);
  }
}
