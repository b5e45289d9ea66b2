package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;
import com.maverick.pfp.viewmodel.PfpPreviewViewModel;

/**
 * Binding for R.layout.fragment_pfp_capture_preview (previewing the captured profile video), written
 * by hand in place of the generated data-binding class; its variable is the PfpPreviewViewModel.
 */
public class PfpCapturePreviewBinding extends ViewDataBinding {

  /** Variable id of the view model, as the fragment's getViewModelId() gives it. */
  public static final int VARIABLE_VIEW_MODEL = 2;

  /** Loading cover shown while the video is cropped. */
  @NonNull
  public final View viewLoading;

  /** Holds the video player. */
  @NonNull
  public final FrameLayout viewVideoContainer;

  /** Controls over the player. */
  @NonNull
  public final View controllerView;

  @Nullable
  private PfpPreviewViewModel mViewModel;

  protected PfpCapturePreviewBinding(@NonNull LinearLayout rootView, @NonNull View viewLoading, @NonNull FrameLayout viewVideoContainer, @NonNull View controllerView) {
    super((Object) null, rootView, 0);
    this.viewLoading = viewLoading;
    this.viewVideoContainer = viewVideoContainer;
    this.controllerView = controllerView;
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
  public static PfpCapturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pfp_capture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PfpCapturePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.viewVideoContainer;
      FrameLayout viewVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoContainer == null) {
        break missingId;
      }

      id = R.id.controllerView;
      View controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      return new PfpCapturePreviewBinding((LinearLayout) rootView, viewLoading, viewVideoContainer, controllerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
