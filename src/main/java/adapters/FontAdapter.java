/*
 * Shows each font key from FontRegistry.fontOrder as a RecyclerView row whose name is drawn in
 * that font. onCreateViewHolder inflates a data-bound row. onBindViewHolder gives the row a fresh
 * FontItemViewModel for the key at that position, then applies its typeface. getFontAt and
 * indexOfFont translate between adapter positions and font keys.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FontItemBinding;
import app.ui.holder.BindingViewHolder;

import appearance.FontRegistry;

import java.util.Arrays;
import java.util.List;

import ru.almeto.modern.calculator.lib.viewmodels.FontItemViewModel;
import ru.almeto.modern.calculator.noads.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
  private final Context context;
  private final List<Integer> fonts;

  public FontAdapter(Context context) {
    this.context = context;
    // Arrays.asList wraps the registry array without copying, so the list is fixed-size and
    // reflects any writes to that array.
    this.fonts = Arrays.asList(FontRegistry.fontOrder);
  }

  @Override
  public void onBindViewHolder(final FontViewHolder holder, final int position) {
    Integer fontKey = fonts.get(position);
    holder.getBinding().setViewModel(new FontItemViewModel(fontKey));
    // Must run after setViewModel, because bindTypeface reads the view model just set and does
    // nothing while it is null.
    holder.bindTypeface(context);
  }

  @Override
  public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    FontItemBinding binding =
            DataBindingUtil.inflate(inflater, R.layout.font_item, parent, false);
    return new FontViewHolder(binding);
  }

  @Override
  public int getItemCount() {
    return fonts.size();
  }

  public Integer getFontAt(int i) {
    return fonts.get(i);
  }

  public int indexOfFont(Integer fontKey) {
    // Returns -1 when the key is not in the registry order.
    return fonts.indexOf(fontKey);
  }

  static class FontViewHolder extends BindingViewHolder<FontItemBinding> {
    TextView fontNameView;

    public FontViewHolder(FontItemBinding binding) {
      super(binding);

      // Looked up once per holder, so binding a recycled row does not search the view tree again.
      fontNameView = binding.getRoot().findViewById(R.id.tv_font_name);
    }

    public void bindTypeface(Context context) {
      if (this.getBinding().getViewModel() == null) return;

      fontNameView.setTypeface(this.getBinding().getViewModel().getTypeface(context));
    }
  }
}
