/*
 * Binds fragment_purchase, and the constructor looks up the seven views once. setViewModel, or a
 * change in the view model's showingProgressBar LiveData, marks dirty bits and schedules a rebind.
 * executeBindings then reads and clears the bits under a lock before showing or hiding the
 * progress bar.
 */
package com.rennenor.videochat.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rennenor.videochat.R;
import com.rennenor.videochat.presentation.common.BindingAdaptersKt;
import com.rennenor.videochat.presentation.purchase.ShowPurchaseViewModel;

/**
 * Binding of layout fragment_purchase: the views ShowPurchaseFragment uses, and the progress bar
 * shown while viewModel.showingProgressBar is true (app:showIf).
 */
public class FragmentPurchaseBinding extends ViewDataBinding {

  public final TextView btnPurchaseSkip;

  public final TextView btnRestorePurchase;

  public final View btnSubmitPurchase;

  public final TextView btnSubmitPurchaseButton;

  public final ProgressBar progressBar;

  public final View viewPurchase;

  public final TextView viewSkuDetails;

  private ShowPurchaseViewModel mViewModel;

  // flag 0 (0x1L): viewModel.showingProgressBar
  // flag 1 (0x2L): viewModel
  // flag 2 (0x3L): null
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentPurchaseBinding(DataBindingComponent bindingComponent, View root) {
    // One local field slot, number 0, for the observed showingProgressBar LiveData.
    super(bindingComponent, root, 1);
    this.btnPurchaseSkip = root.findViewById(R.id.btnPurchaseSkip);
    this.btnRestorePurchase = root.findViewById(R.id.btnRestorePurchase);
    this.btnSubmitPurchase = root.findViewById(R.id.btnSubmitPurchase);
    this.btnSubmitPurchaseButton = root.findViewById(R.id.btnSubmitPurchaseButton);
    this.progressBar = root.findViewById(R.id.progressBar);
    this.viewPurchase = root.findViewById(R.id.viewPurchase);
    this.viewSkuDetails = root.findViewById(R.id.viewSkuDetails);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only the 0x4 bit, which the 0x7 mask in executeBindings still catches, so a full
      // invalidate reruns the progress bar binding.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted here, so the view model can be given only through setViewModel.
    return false;
  }

  public void setViewModel(ShowPurchaseViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  public ShowPurchaseViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the LiveData registered in executeBindings; returning true makes the base class
    // schedule a rebind.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under the lock means a change that arrives during binding sets fresh
      // bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ShowPurchaseViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x7L) != 0) {
      LiveData<Boolean> showingProgressBar = viewModel != null ? viewModel.getShowingProgressBar() : null;
      // Replaces whatever LiveData slot 0 watched, so switching view models stops observing the
      // old one; passing null drops the observation.
      updateLiveDataRegistration(0, showingProgressBar);
      // safeUnbox turns a missing value into false, so with no view model or no value yet, showIf
      // gets false.
      boolean showing = safeUnbox(showingProgressBar != null ? showingProgressBar.getValue() : null);
      BindingAdaptersKt.showIf(progressBar, showing);
    }
  }
}
