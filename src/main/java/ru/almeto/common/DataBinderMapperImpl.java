/*
 * Maps the consent dialog layout's id and root view tag to its generated binding class for the
 * data binding runtime, and maps that tag back to the layout id. getDataBinder looks the layout up
 * in BINDING_IDS, requires a tag on the root view, and builds the binding only for the one tag it
 * knows. Unknown layouts return null.
 */
package ru.almeto.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.layouts.ConsentDialogLayoutIds;

import databinding.FragmentConsentDialogBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray BINDING_IDS;

  static {
    BINDING_IDS = new SparseIntArray(1);

    // Local index 1 is the only entry; SparseIntArray.get returns 0 for any other id, and the > 0
    // checks treat that as not handled.
    BINDING_IDS.put(ConsentDialogLayoutIds.CONSENT_DIALOG_LAYOUT,
        1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the base adapters mapper as the one dependency to merge with this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = BINDING_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/fragment_consent_dialog_0".equals(tag)) {
            return new FragmentConsentDialogBindingImpl(component, view);
          }
          // A mapped layout whose root tag differs from the known one throws instead of returning
          // null.
          throw new IllegalArgumentException("The tag for fragment_consent_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = BINDING_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/fragment_consent_dialog_0".equals(tag) ? ConsentDialogLayoutIds.CONSENT_DIALOG_LAYOUT : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 1 ? "viewModel" : null;
  }
}
