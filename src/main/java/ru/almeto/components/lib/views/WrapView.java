package ru.almeto.components.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

public class WrapView extends TableLayout {
    private BaseAdapter adapter;

    /**
     * This is in pixels. The column count is the view width divided by this value, rounded down.
     */
    private double itemWidth = 200; // Ширина элемента
    /**
     * itemHeight, stretchHorizontal and stretchVertical are not read anywhere shown.
     */
    private double itemHeight = -1;
    private boolean stretchHorizontal = false;
    private boolean stretchVertical = false;

    private boolean isPopulated = false;

    public WrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaults();
    }

    public WrapView(Context context) {
        super(context);
        setDefaults();
    }

    /**
     * Children are rebuilt in the layout pass that this requests, not when the adapter is set. The
     * adapter must be set before the first layout, or populateView fails on a null adapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        isPopulated = false;
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid is built from the offered width before TableLayout measures its children, so the
        // rows are measured and laid out in this same pass.
        if (!isPopulated)
            populateView(0, MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onAttachedToWindow() {
        // Reattaching forces a rebuild, which also picks up changes in the adapter's data.
        isPopulated = false;
        super.onAttachedToWindow();
    }

    private void setAttrs(AttributeSet attrs) {
    }

    private void setDefaults() {
    }

    public void setItemWidth(double itemWidth) {
        this.itemWidth = itemWidth;
    }

    private void populateView(int l, int r) {
        removeAllViews();
        // at least one column, even when the view is narrower than an item
        int columns = Math.max(1, (int) ((r - l) / itemWidth));
        int mod = adapter.getCount() % columns;
        // The row count is the ceiling of count/columns. Example: 7 items in 3 columns give 3 rows,
        // the last holding one item.
        int rows = adapter.getCount() / columns;
        if (mod != 0)
            rows++;
        for (int i = 0; i < rows; i++) {
            TableRow row = new TableRow(getContext());
            for (int j = 0; j < columns; j++) {
                int pos = j + i * columns;
                if (pos >= adapter.getCount())
                    break;
                // Views are never recycled. Null is always passed as convertView, and the row as
                // the parent, so a view inflated for it gets TableRow layout params.
                View el = adapter.getView(pos, null, row);

                TableRow.LayoutParams params = (TableRow.LayoutParams) el.getLayoutParams();
                if (params == null)
                    params = new TableRow.LayoutParams();

                // Zero width with weight 1 makes the cells in a row share the width equally. A
                // short last row therefore stretches its items wider.
                params.width = 0;
                params.weight = 1;
                el.setLayoutParams(params);
                row.addView(el);
            }
            addView(row);
        }
        isPopulated = true;
        invalidate();
        refreshDrawableState();
    }
}
