package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.maverick.lobby.R;

/**
 * Binding implementation the mapper creates for R.layout.fragment_peek_camera (the peek camera);
 * it looks up the views of the hand-written PeekBinding on the inflated root.
 */
public class PeekBindingImpl extends PeekBinding {

  public PeekBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super((ConstraintLayout) root,
        root.findViewById(R.id.layoutPreviewOverlay),
        root.findViewById(R.id.imagePeekPreviewAppLogo),
        PeekPopupPartyBinding.bind(root.findViewById(R.id.includePopupParty)),
        root.findViewById(R.id.cardTakePeek),
        root.findViewById(R.id.textPeekPrompt),
        root.findViewById(R.id.progressBar),
        root.findViewById(R.id.shutterView));
    // The layout tag was only needed to pick this binding; the root then holds the binding.
    root.setTag(null);
    setRootTag(root);
  }
}
