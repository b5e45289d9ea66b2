package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.maverick.lobby.R;

/**
 * Binding implementation the mapper creates for R.layout.snap_fragment (the snap camera screen);
 * it looks up the views of the hand-written SnapFragmentBinding on the inflated root.
 */
public class SnapFragmentBindingImpl extends SnapFragmentBinding {

  public SnapFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super((LinearLayout) root,
        root.findViewById(R.id.imageFlashMode),
        root.findViewById(R.id.previewContainer),
        root.findViewById(R.id.textureView));
    // The layout tag was only needed to pick this binding; the root then holds the binding.
    root.setTag(null);
    setRootTag(root);
  }
}
