/*
 * Lists calculator history entries in a ListView, showing each expression and result in the user's
 * chosen font, and recalls an entry into the calculator when its row is tapped. Each row keeps a
 * HistoryViewHolder in its view tag. A tap reads the row position stored there and may vibrate. It
 * then asks CalculatorViewModel to recall that entry and finally notifies the registered
 * HistoryListener.
 */
package adapters;

import app.settings.CalcPrefs;
import app.settings.CalculatorEngine;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appearance.FontInfo;
import appearance.FontRegistry;

import java.util.Hashtable;
import java.util.List;

import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
  public interface HistoryListener {
    public void onHistoryItemClicked();
  }

  private HistoryListener listener = null;

  static class HistoryViewHolder {
    TextView expressionView;
    TextView valueView;
    /**
     * Position currently shown by this row. getView rewrites it on every call, so a click on a
     * recycled row recalls the entry it now displays.
     */
    int position;
  }

  private final Context context;
  private final CalculatorViewModel viewModel;
  private final List<CalculatorEngine.HistoryEntry> items;
  private final LayoutInflater inflater;
  private final Typeface typeface;

  public HistoryAdapter(
      Context context, LayoutInflater layoutInflater, CalculatorViewModel viewModel) {
    this.context = context;
    this.viewModel = viewModel;
    // Keeps the view model's own list rather than a copy, so counts and items reflect that list at
    // the moment the ListView queries them.
    this.items = viewModel.getHistory();
    this.inflater = layoutInflater;

    Hashtable<Integer, FontInfo> fonts = FontRegistry.fonts;
    FontInfo currentFontFamily = fonts.get(CalcPrefs.getInstance().getFontFamily());
    // If the preferred font key is not in the registry, the entry under key 3 is used instead. The
    // typeface is loaded once here and shared by every row.
    FontInfo resolvedFont = currentFontFamily != null ? currentFontFamily : fonts.get(3);
    this.typeface = Typeface.createFromAsset(context.getAssets(), resolvedFont.getFileName());
  }

  private HistoryViewHolder buildHolder(View v) {
    HistoryViewHolder holder = new HistoryViewHolder();
    holder.expressionView = v.findViewById(R.id.tv_HistoryExp);
    holder.valueView = v.findViewById(R.id.tv_HistoryVal);
    return holder;
  }

  private void vibrateOnClick() {
    if (!CalcPrefs.getInstance().isVibrateEnabled()) {
      return;
    }

    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // API 26 and up take a VibrationEffect; older releases use the plain millisecond overload.
    // Both give a 100 ms pulse.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      VibrationEffect vibrationEffect =
          VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
      vibrator.vibrate(vibrationEffect);
    } else {
      vibrator.vibrate(100);
    }
  }

  public void setListener(HistoryListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Row ids are simply positions.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    HistoryViewHolder holder;
    if (view == null) {
      view = inflater.inflate(R.layout.history_item, viewGroup, false);
      // The adapter itself handles clicks and finds the row through the holder stored as the tag
      // below.
      view.setOnClickListener(this);

      holder = buildHolder(view);

      holder.position = i;

      view.setTag(holder);
    } else {
      holder = (HistoryViewHolder) view.getTag();

      holder.position = i;
    }

    String expression = items.get(i).expression;
    String result = items.get(i).result;

    holder.expressionView.setText(expression);
    holder.valueView.setText(result);

    holder.expressionView.setTypeface(typeface);
    holder.valueView.setTypeface(typeface);

    return view;
  }

  @Override
  public void onClick(View view) {
    HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
    if (holder == null) return;

    // Feedback comes first and the recall second, so the listener is notified only after
    // recallHistory has been called.
    vibrateOnClick();

    viewModel.recallHistory(holder.position);

    if (listener != null) {
      listener.onHistoryItemClicked();
    }
  }
}
