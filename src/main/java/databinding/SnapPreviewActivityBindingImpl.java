package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.maverick.lobby.R;

/**
 * Binding implementation the mapper creates for R.layout.snap_preview_activity (the snap preview);
 * it looks up the views of the hand-written SnapPreviewActivityBinding on the inflated root.
 */
public class SnapPreviewActivityBindingImpl extends SnapPreviewActivityBinding {

  public SnapPreviewActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super((LinearLayout) root,
        root.findViewById(R.id.viewSnapPreviewRoot),
        root.findViewById(R.id.imagePreview),
        root.findViewById(R.id.viewSnapPreviewBg));
    // The layout tag was only needed to pick this binding; the root then holds the binding.
    root.setTag(null);
    setRootTag(root);
  }
}
