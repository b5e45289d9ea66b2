package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.maverick.lobby.R;

/**
 * Binding implementation the mapper creates for R.layout.fragment_pfp_album_preview (the album
 * video trimming); it looks up the views of the hand-written PfpAlbumPreviewBinding on the
 * inflated root.
 */
public class PfpAlbumPreviewBindingImpl extends PfpAlbumPreviewBinding {

  public PfpAlbumPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super((LinearLayout) root,
        root.findViewById(R.id.viewLoading),
        root.findViewById(R.id.mTvText),
        root.findViewById(R.id.actionRotate),
        root.findViewById(R.id.viewVideoContainer),
        root.findViewById(R.id.viewFrames),
        root.findViewById(R.id.pfpPlayerMask));
    // The layout tag was only needed to pick this binding; the root then holds the binding.
    root.setTag(null);
    setRootTag(root);
  }
}
