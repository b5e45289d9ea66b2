/*
 * Data binding for a row layout with no variables and no bound views. The constructor swaps the
 * root's layout tag for this binding. Every hook here reports no variables, no pending work and no
 * field changes, so rebinding has no effect.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.item_summary_player_info1, a player-info row of the room summary; the layout binds no variables and names no views.
 */
public class ItemSummaryPlayerInfo1BindingImpl extends ViewDataBinding {

  public ItemSummaryPlayerInfo1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local fields means there is nothing observable for the base class to track.
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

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
}
