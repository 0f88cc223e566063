/*
 * Maps this module's five data-bound layouts to their generated binding classes. BINDING_IDS turns
 * a layout resource id into a local index from 1 to 5. getDataBinder then checks the root view's
 * tag to pick between layout variants, getLayoutId goes from tag back to layout, and
 * convertBrIdToString names variable ids. collectDependencies lists the other mappers merged with
 * this one.
 */
package ru.almeto.modern.calculator.lib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.AdsBinding;
import app.ui.binding.CalculatorBindingImpl;
import app.ui.binding.CalculatorLayoutBinding;
import app.ui.binding.ColorPickerAltBinding;
import app.ui.binding.ColorPickerBinding;
import app.ui.binding.FontItemBindingImpl;
import app.ui.binding.StyleSettingsAltBinding;
import app.ui.binding.StyleSettingsBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray BINDING_IDS;

  static {
    // Each layout gets a local index from 1 to 5; any unlisted id reads back as 0.
    BINDING_IDS = new SparseIntArray(5);

    BINDING_IDS.put(ru.almeto.modern.calculator.noads.R.layout.font_item, 1);

    BINDING_IDS.put(ru.almeto.modern.calculator.noads.R.layout.fragment_calculator, 2);

    BINDING_IDS.put(ru.almeto.modern.calculator.noads.R.layout.fragment_remove_ads, 3);

    BINDING_IDS.put(ru.almeto.modern.calculator.noads.R.layout.fragment_theme, 4);

    BINDING_IDS.put(ru.almeto.modern.calculator.noads.R.layout.theme_item, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The common and components mappers, plus the base adapters one, are merged with this mapper.
    result.add(new ru.almeto.common.DataBinderMapperImpl());
    result.add(new ru.almeto.components.lib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = BINDING_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every mapped layout's root must carry a tag, since the tag picks the binding class.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/font_item_0".equals(tag)) {
            return new FontItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for font_item is invalid. Received: " + tag);
        }
        // For example, fragment_calculator gives 2. A tag of layout/fragment_calculator_0 builds
        // CalculatorBindingImpl, layout-land/fragment_calculator_0 builds CalculatorLayoutBinding,
        // and any other tag throws.
        case  2: {
          if ("layout/fragment_calculator_0".equals(tag)) {
            return new CalculatorBindingImpl(component, view);
          }
          if ("layout-land/fragment_calculator_0".equals(tag)) {
            return new CalculatorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calculator is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_remove_ads_0".equals(tag)) {
            return new AdsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remove_ads is invalid. Received: " + tag);
        }
        // Checking the landscape tag first is harmless, since the two tags are distinct.
        case  4: {
          if ("layout-land/fragment_theme_0".equals(tag)) {
            return new StyleSettingsAltBinding(component, view);
          }
          if ("layout/fragment_theme_0".equals(tag)) {
            return new StyleSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/theme_item_0".equals(tag)) {
            return new ColorPickerBinding(component, view);
          }
          // The v21 resource variant of theme_item has its own binding class.
          if ("layout-v21/theme_item_0".equals(tag)) {
            return new ColorPickerAltBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for theme_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from BINDING_IDS, since every mapped index either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array cannot supply a tag, so nothing is bound.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = BINDING_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases here, so every multi-view request returns null after the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Takes each tag that getDataBinder accepts back to its layout; any other tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null becomes the empty string,
    // which falls to default and gives 0.
    switch(tag == null ? "" : tag) {
      case "layout/font_item_0":
        return ru.almeto.modern.calculator.noads.R.layout.font_item;
      case "layout/fragment_calculator_0":
      case "layout-land/fragment_calculator_0":
        return ru.almeto.modern.calculator.noads.R.layout.fragment_calculator;
      case "layout/fragment_remove_ads_0":
        return ru.almeto.modern.calculator.noads.R.layout.fragment_remove_ads;
      case "layout/fragment_theme_0":
      case "layout-land/fragment_theme_0":
        return ru.almeto.modern.calculator.noads.R.layout.fragment_theme;
      case "layout/theme_item_0":
      case "layout-v21/theme_item_0":
        return ru.almeto.modern.calculator.noads.R.layout.theme_item;
      default:
        return 0;
    }
  }

  /**
   * The variable ids that these layouts' bindings take in setVariable: each is their view model.
   */
  @Override
  public String convertBrIdToString(int localId) {
    switch(localId) {
      // 28 equals BindingIndexIds.LAYOUT_BINDING_INDEX; any unlisted id gives null.
      case 7:
      case 10:
      case 13:
      case 26:
      case 28:
        return "viewModel";
      default:
        return null;
    }
  }
}
