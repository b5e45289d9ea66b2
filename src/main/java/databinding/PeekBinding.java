package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.lobby.R;
import com.maverick.peek.viewmodel.PeekCameraViewModel;
import com.maverick.peek_ui.widget.PeekProgressBar;
import com.maverick.peek_ui.widget.PeekShutterView;

/**
 * Binding for R.layout.fragment_peek_camera (the peek camera screen), written by hand in place of
 * the generated data-binding class; its variable is the PeekCameraViewModel.
 */
public class PeekBinding extends ViewDataBinding {

  /** Variable id of the view model, as the fragment's getViewModelId() gives it. */
  public static final int VARIABLE_VIEW_MODEL = 2;

  /** Overlay drawn over the camera preview, kept level with its bottom margin. */
  @NonNull
  public final FrameLayout layoutPreviewOverlay;

  /** App logo shown over the preview for roll-call entries. */
  @NonNull
  public final ImageView imagePeekPreviewAppLogo;

  /** The popup-party block, placed below the popup-party title for popup-party entries. */
  @NonNull
  public final PeekPopupPartyBinding includePopupParty;

  /** The take-peek button, hidden when the photo is taken automatically. */
  @NonNull
  public final FrameLayout cardTakePeek;

  /** Prompt shown above the take button. */
  @NonNull
  public final TextView textPeekPrompt;

  /** Recording progress of the rear and then the front camera. */
  @NonNull
  public final PeekProgressBar progressBar;

  /** Shutter flash played while a camera records. */
  @NonNull
  public final PeekShutterView shutterView;

  @Nullable
  private PeekCameraViewModel mViewModel;

  protected PeekBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout layoutPreviewOverlay,
      @NonNull ImageView imagePeekPreviewAppLogo, @NonNull PeekPopupPartyBinding includePopupParty,
      @NonNull FrameLayout cardTakePeek, @NonNull TextView textPeekPrompt,
      @NonNull PeekProgressBar progressBar, @NonNull PeekShutterView shutterView) {
    super((Object) null, rootView, 0);
    this.layoutPreviewOverlay = layoutPreviewOverlay;
    this.imagePeekPreviewAppLogo = imagePeekPreviewAppLogo;
    this.includePopupParty = includePopupParty;
    this.cardTakePeek = cardTakePeek;
    this.textPeekPrompt = textPeekPrompt;
    this.progressBar = progressBar;
    this.shutterView = shutterView;
  }

  @Nullable
  public PeekCameraViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable PeekCameraViewModel viewModel) {
    this.mViewModel = viewModel;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == VARIABLE_VIEW_MODEL) {
      setViewModel((PeekCameraViewModel) variable);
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
  public static PeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_peek_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeekBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.layoutPreviewOverlay;
      FrameLayout layoutPreviewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewOverlay == null) {
        break missingId;
      }

      id = R.id.imagePeekPreviewAppLogo;
      ImageView imagePeekPreviewAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imagePeekPreviewAppLogo == null) {
        break missingId;
      }

      id = R.id.includePopupParty;
      View includePopupParty = ViewBindings.findChildViewById(rootView, id);
      if (includePopupParty == null) {
        break missingId;
      }
      PeekPopupPartyBinding binding_includePopupParty = PeekPopupPartyBinding.bind(includePopupParty);

      id = R.id.cardTakePeek;
      FrameLayout cardTakePeek = ViewBindings.findChildViewById(rootView, id);
      if (cardTakePeek == null) {
        break missingId;
      }

      id = R.id.textPeekPrompt;
      TextView textPeekPrompt = ViewBindings.findChildViewById(rootView, id);
      if (textPeekPrompt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      PeekProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shutterView;
      PeekShutterView shutterView = ViewBindings.findChildViewById(rootView, id);
      if (shutterView == null) {
        break missingId;
      }

      return new PeekBinding((ConstraintLayout) rootView, layoutPreviewOverlay,
          imagePeekPreviewAppLogo, binding_includePopupParty, cardTakePeek, textPeekPrompt,
          progressBar, shutterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
