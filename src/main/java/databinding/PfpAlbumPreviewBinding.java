package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;
import com.maverick.multimedia.widget.VideoExtractionSurfaceView;
import com.maverick.pfp.viewmodel.PfpPreviewViewModel;

/**
 * Binding for R.layout.fragment_pfp_album_preview (trimming an album video into a profile video),
 * written by hand in place of the generated data-binding class; its variable is the
 * PfpPreviewViewModel.
 */
public class PfpAlbumPreviewBinding extends ViewDataBinding {

  /** Variable id of the view model, as the fragment's getViewModelId() gives it. */
  public static final int VARIABLE_VIEW_MODEL = 2;

  /** Loading cover shown while the selection is cropped. */
  @NonNull
  public final View viewLoading;

  /** Selected length over total length, in seconds. */
  @NonNull
  public final TextView mTvText;

  /** Rotates the video by 90 degrees per tap. */
  @NonNull
  public final ImageView actionRotate;

  /** Holds the video player. */
  @NonNull
  public final FrameLayout viewVideoContainer;

  /** Frame strip with the trim handles. */
  @NonNull
  public final VideoExtractionSurfaceView viewFrames;

  /** Mask drawn over the player. */
  @NonNull
  public final View pfpPlayerMask;

  @Nullable
  private PfpPreviewViewModel mViewModel;

  protected PfpAlbumPreviewBinding(@NonNull LinearLayout rootView, @NonNull View viewLoading, @NonNull TextView mTvText, @NonNull ImageView actionRotate, @NonNull FrameLayout viewVideoContainer, @NonNull VideoExtractionSurfaceView viewFrames, @NonNull View pfpPlayerMask) {
    super((Object) null, rootView, 0);
    this.viewLoading = viewLoading;
    this.mTvText = mTvText;
    this.actionRotate = actionRotate;
    this.viewVideoContainer = viewVideoContainer;
    this.viewFrames = viewFrames;
    this.pfpPlayerMask = pfpPlayerMask;
  }

  @Nullable
  public PfpPreviewViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable PfpPreviewViewModel viewModel) {
    this.mViewModel = viewModel;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == VARIABLE_VIEW_MODEL) {
      setViewModel((PfpPreviewViewModel) variable);
      return true;
    }
    return false;
  }

  /**
   * No view of this layout takes a value from the view model; the fragment observes it directly.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @NonNull
  public static PfpAlbumPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pfp_album_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PfpAlbumPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.mTvText;
      TextView mTvText = ViewBindings.findChildViewById(rootView, id);
      if (mTvText == null) {
        break missingId;
      }

      id = R.id.actionRotate;
      ImageView actionRotate = ViewBindings.findChildViewById(rootView, id);
      if (actionRotate == null) {
        break missingId;
      }

      id = R.id.viewVideoContainer;
      FrameLayout viewVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoContainer == null) {
        break missingId;
      }

      id = R.id.viewFrames;
      VideoExtractionSurfaceView viewFrames = ViewBindings.findChildViewById(rootView, id);
      if (viewFrames == null) {
        break missingId;
      }

      id = R.id.pfpPlayerMask;
      View pfpPlayerMask = ViewBindings.findChildViewById(rootView, id);
      if (pfpPlayerMask == null) {
        break missingId;
      }

      return new PfpAlbumPreviewBinding((LinearLayout) rootView, viewLoading, mTvText, actionRotate, viewVideoContainer, viewFrames, pfpPlayerMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
