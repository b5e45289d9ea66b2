package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;
import com.maverick.pfp.viewmodel.PfpCameraViewModel;
import com.maverick.pfp.widget.PfpShutterView;

/**
 * Binding for R.layout.fragment_pfp_camera (the profile-video camera screen), written by hand in place
 * of the generated data-binding class; its variable is the PfpCameraViewModel.
 */
public class PfpCameraBinding extends ViewDataBinding {

  /** Variable id of the view model, as the fragment's getViewModelId() gives it. */
  public static final int VARIABLE_VIEW_MODEL = 2;

  /** Capture hint shown over the camera preview. */
  @NonNull
  public final View hintCapture;

  /** Hint animation drawn over the preview; paused and resumed with the screen. */
  @NonNull
  public final PfpShutterView hintGl;

  /** Shutter animation played while the profile video is taken. */
  @NonNull
  public final PfpShutterView shutterView;

  @Nullable
  private PfpCameraViewModel mViewModel;

  protected PfpCameraBinding(@NonNull LinearLayout rootView, @NonNull View hintCapture, @NonNull PfpShutterView hintGl, @NonNull PfpShutterView shutterView) {
    super((Object) null, rootView, 0);
    this.hintCapture = hintCapture;
    this.hintGl = hintGl;
    this.shutterView = shutterView;
  }

  @Nullable
  public PfpCameraViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable PfpCameraViewModel viewModel) {
    this.mViewModel = viewModel;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == VARIABLE_VIEW_MODEL) {
      setViewModel((PfpCameraViewModel) variable);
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
  public static PfpCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pfp_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PfpCameraBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.hintCapture;
      View hintCapture = ViewBindings.findChildViewById(rootView, id);
      if (hintCapture == null) {
        break missingId;
      }

      id = R.id.hintGl;
      PfpShutterView hintGl = ViewBindings.findChildViewById(rootView, id);
      if (hintGl == null) {
        break missingId;
      }

      id = R.id.shutterView;
      PfpShutterView shutterView = ViewBindings.findChildViewById(rootView, id);
      if (shutterView == null) {
        break missingId;
      }

      return new PfpCameraBinding((LinearLayout) rootView, hintCapture, hintGl, shutterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
