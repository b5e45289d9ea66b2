package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.maverick.base.thirdparty.GlideUtils;
import com.maverick.base.widget.RoundImageView;
import com.maverick.lobby.R;
import com.maverick.snap.viewmodel.SnapPreviewViewModel;

/**
 * Binding for R.layout.snap_preview_activity (the full-screen snap preview), written by hand in
 * place of the generated data-binding class; its variable is the SnapPreviewViewModel.
 */
public class SnapPreviewActivityBinding extends ViewDataBinding {

  /** Variable id of the view model, as SnapPreviewActivity.getVariableId() gives it. */
  public static final int VARIABLE_VIEW_MODEL = 2;

  /** Root the drag-to-dismiss delegate works on. */
  @NonNull
  public final ConstraintLayout viewSnapPreviewRoot;

  /** The previewed picture. */
  @NonNull
  public final RoundImageView imagePreview;

  /** Background behind the picture. */
  @NonNull
  public final View viewSnapPreviewBg;

  @Nullable
  private SnapPreviewViewModel mViewModel;

  /** Set when the view model changed and the views are not bound to it yet. */
  private boolean mDirty;

  protected SnapPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout viewSnapPreviewRoot, @NonNull RoundImageView imagePreview,
      @NonNull View viewSnapPreviewBg) {
    super((Object) null, rootView, 0);
    this.viewSnapPreviewRoot = viewSnapPreviewRoot;
    this.imagePreview = imagePreview;
    this.viewSnapPreviewBg = viewSnapPreviewBg;
  }

  @Nullable
  public SnapPreviewViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable SnapPreviewViewModel viewModel) {
    this.mViewModel = viewModel;
    mDirty = true;
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == VARIABLE_VIEW_MODEL) {
      setViewModel((SnapPreviewViewModel) variable);
      return true;
    }
    return false;
  }

  /**
   * Loads the view model's path into the preview image; its Glide listener ends the loading
   * state.
   */
  @Override
  protected void executeBindings() {
    mDirty = false;
    final SnapPreviewViewModel viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    GlideUtils.with(imagePreview)
        .load(viewModel.getPath().getValue())
        .listener(viewModel.getGlideListener())
        .into(imagePreview);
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
  public static SnapPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snap_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapPreviewActivityBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break leaves it naming the missing one.
    missingId: {
      id = R.id.viewSnapPreviewRoot;
      ConstraintLayout viewSnapPreviewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewSnapPreviewRoot == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      RoundImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.viewSnapPreviewBg;
      View viewSnapPreviewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSnapPreviewBg == null) {
        break missingId;
      }

      return new SnapPreviewActivityBinding((LinearLayout) rootView, viewSnapPreviewRoot,
          imagePreview, viewSnapPreviewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
