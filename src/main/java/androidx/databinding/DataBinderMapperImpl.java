/*
 * Maps data-bound layouts to their binding classes for the data binding runtime. getLayoutId turns
 * a layout's root tag into a layout id, and getDataBinder turns that id and the inflated root view
 * into a new binding. Only fragment_purchase and activity_deleted_profile are known.
 */
package androidx.databinding;

import android.view.View;

import com.rennenor.videochat.R;
import com.rennenor.videochat.databinding.ActivityDeletedProfileBinding;
import com.rennenor.videochat.databinding.FragmentPurchaseBinding;

/**
 * Maps the app's data-bound layouts to their binding classes (DataBindingUtil creates this by
 * name).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.fragment_purchase) {
      return new FragmentPurchaseBinding(component, view);
    }
    if (layoutId == R.layout.activity_deleted_profile) {
      return new ActivityDeletedProfileBinding(component, view);
    }
    // Any other layout id yields null, so the runtime gets no binding for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No data-bound layout has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_purchase_0".equals(tag)) {
      return R.layout.fragment_purchase;
    }
    if ("layout/activity_deleted_profile_0".equals(tag)) {
      return R.layout.activity_deleted_profile;
    }
    // 0 is returned for a tag that matches neither known layout.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No BR ids are mapped, so every id converts to null.
    return null;
  }
}
