/*
 * The layout has nothing to bind, so every ViewDataBinding hook is a no-op or reports no work, and
 * a rebind changes nothing on screen.
 */
package com.rennenor.videochat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_deleted_profile: a static screen, no views bound and no variables.
 */
public class ActivityDeletedProfileBinding extends ViewDataBinding {

  public ActivityDeletedProfileBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local field slots: nothing observable is watched, so no field change can arrive.
    super(bindingComponent, root, 0);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false because there are no dirty flags to track.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
