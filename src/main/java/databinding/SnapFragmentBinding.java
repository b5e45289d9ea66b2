package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.home.widget.HomeCameraView;
import com.maverick.lobby.R;
import com.maverick.snap.viewmodel.SnapViewModel;

/**
 * Binding for R.layout.snap_fragment (the snap camera screen), written by hand in place of the
 * generated data-binding class; its variable is the SnapViewModel.
 */
public class SnapFragmentBinding extends ViewDataBinding {

  /** Variable id of the view model, as SnapFragment.getViewModelId() gives it. */
  public static final int VARIABLE_VIEW_MODEL = 2;

  /** Flash on/off button, shown for the back camera only. */
  @NonNull
  public final ImageView imageFlashMode;

  /** Holds the camera preview. */
  @NonNull
  public final FrameLayout previewContainer;

  /** Camera preview surface. */
  @NonNull
  public final HomeCameraView textureView;

  @Nullable
  private SnapViewModel mViewModel;

  /** Set when the view model changed and the views are not bound to it yet. */
  private boolean mDirty;

  protected SnapFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageFlashMode,
      @NonNull FrameLayout previewContainer, @NonNull HomeCameraView textureView) {
    super((Object) null, rootView, 0);
    this.imageFlashMode = imageFlashMode;
    this.previewContainer = previewContainer;
    this.textureView = textureView;
  }

  @Nullable
  public SnapViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable SnapViewModel viewModel) {
    this.mViewModel = viewModel;
    mDirty = true;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == VARIABLE_VIEW_MODEL) {
      setViewModel((SnapViewModel) variable);
      return true;
    }
    return false;
  }

  /**
   * The flash button runs the view model's flash toggle command.
   */
  @Override
  protected void executeBindings() {
    mDirty = false;
    final SnapViewModel viewModel = mViewModel;
    if (viewModel == null) {
      imageFlashMode.setOnClickListener(null);
    } else {
      imageFlashMode.setOnClickListener(v -> viewModel.getToggleSecondModeCommand().execute());
    }
  }

  @Override
  public void invalidateAll() {
    mDirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @NonNull
  public static SnapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snap_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.imageFlashMode;
      ImageView imageFlashMode = ViewBindings.findChildViewById(rootView, id);
      if (imageFlashMode == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.textureView;
      HomeCameraView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      return new SnapFragmentBinding((LinearLayout) rootView, imageFlashMode, previewContainer,
          textureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
