/*
 * Lists the theme ids from ThemeRegistry.themeOrder as RecyclerView rows of colour swatches. Each
 * row is inflated once with data binding and gets its swatch elevation when created. Each bind
 * replaces the row's view model with a ThemeItemViewModel for the theme at that position.
 * indexOfTheme and getThemeAt map between theme ids and adapter positions.
 */
package adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ColorPickerBindingBase;
import app.ui.holder.BindingViewHolder;

import appearance.ThemeRegistry;

import java.util.Arrays;
import java.util.List;

import ru.almeto.modern.calculator.lib.viewmodels.ThemeItemViewModel;
import ru.almeto.modern.calculator.noads.R;

public class ThemeAdapter extends RecyclerView.Adapter<BindingViewHolder<ColorPickerBindingBase>> {
  private final Context context;
  private final List<Integer> themes;

  public ThemeAdapter(Context context) {
    this.context = context;
    // A fixed-size view of the registry array, not a copy.
    this.themes = Arrays.asList(ThemeRegistry.themeOrder);
  }

  /**
   * Gives up to five swatch views the same img_elevation dimension. Any id missing from the layout
   * is skipped, and nothing happens below API 21.
   */
  private void setColorSwatchElevation(View root) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    View color1View = root.findViewById(R.id.iv_Color1);
    if (color1View != null) {
      ViewCompat.setElevation(color1View, context.getResources().getDimension(R.dimen.img_elevation));
    }
    View color2View = root.findViewById(R.id.iv_Color2);
    if (color2View != null) {
      ViewCompat.setElevation(color2View, context.getResources().getDimension(R.dimen.img_elevation));
    }
    View color3View = root.findViewById(R.id.iv_Color3);
    if (color3View != null) {
      ViewCompat.setElevation(color3View, context.getResources().getDimension(R.dimen.img_elevation));
    }
    View color4View = root.findViewById(R.id.iv_Color4);
    if (color4View != null) {
      ViewCompat.setElevation(color4View, context.getResources().getDimension(R.dimen.img_elevation));
    }
    View color5View = root.findViewById(R.id.iv_Color5);
    if (color5View != null) {
      ViewCompat.setElevation(color5View, context.getResources().getDimension(R.dimen.img_elevation));
    }
  }

  @Override
  public void onBindViewHolder(BindingViewHolder<ColorPickerBindingBase> holder, int position) {
    Integer themeId = themes.get(position);
    holder.getBinding().setViewModel(new ThemeItemViewModel(themeId));
  }

  @Override
  public BindingViewHolder<ColorPickerBindingBase> onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    ColorPickerBindingBase binding =
        DataBindingUtil.inflate(
            inflater, R.layout.theme_item, parent, false);
    // Done at creation rather than at bind time, since elevation depends only on the layout and
    // not on which theme the row shows.
    setColorSwatchElevation(binding.getRoot());
    return new BindingViewHolder<>(binding);
  }

  @Override
  public int getItemCount() {
    return themes.size();
  }

  public int indexOfTheme(Integer theme) {
    // Returns -1 for an id not in the registry order.
    return themes.indexOf(theme);
  }

  public Integer getThemeAt(int index) {
    return themes.get(index);
  }
}
