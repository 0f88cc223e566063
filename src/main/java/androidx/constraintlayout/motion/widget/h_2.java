package androidx.constraintlayout.motion.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.b_2;
import androidx.constraintlayout.widget.i_2;

/**
 * Helper that applies a progress value to its referenced views
 * or to its sibling views.
 */
public class h_2 extends b_2 implements j_2.d_2 {

    /**
     * This is read from attribute D6 and returned by v().
     */
    private boolean w;
    /**
     * This is read from attribute C6 and returned by u().
     */
    private boolean x;
    /**
     * This holds the last value passed to setProgress.
     */
    private float y;
    /**
     * This is refreshed on every setProgress call when views are referenced.
     */
    protected View[] z;

    /**
     * Returns the last progress value set on this helper
     * @return the progress value
     */
    public float getProgress() {
        return y;
    }

    @Override
    protected void m(AttributeSet attrs) {
        super.m(attrs);
        // When there are no attributes, both flags keep their defaults of false.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, i_2.B6);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);

                if (attr == i_2.D6) {
                    w = a.getBoolean(attr, w);
                }  else if (attr == i_2.C6) {
                    x = a.getBoolean(attr, x);
                }

            }
            // The TypedArray must be recycled after it is read.
            a.recycle();
        }
    }

    /**
     * prepare a view
     * @param view (in) the view to prepare
     * @param progress progress value to apply
     */
    public void x(View view, float progress) {

    }

    public void setProgress(float progress) {
        this.y = progress;
        int n = o;
        // A positive o means the helper references views, so only those views get the progress.
        // Otherwise every sibling gets it.
        if (n > 0) {
            z = l((ConstraintLayout) getParent());
            for (int i = 0; i < o; i++) {
                x(z[i], progress);
            }
        } else {
            final ViewGroup parent = (ViewGroup) getParent();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                // Other h_2 helpers are skipped so that progress is not passed from one helper to
                // another.
                if (child instanceof h_2) {

                    // do nothing
                } else {
                    x(child, progress);
                }
            }
        }
    }

    /**
     * test if the controller in a transition
     * @return true if in transition
     */
    public boolean t(){
        return false;
    }

    /**
     * This does nothing unless a subclass overrides it.
     */
    public void w(Canvas canvas){};

    public boolean u(){
        return x;
    }
    public boolean v(){
        return w;
    }

    @Override
    public void a (j_2 motionLayout, int startId, int endId) {
    }

    @Override
    public void b (j_2 motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void c (j_2 motionLayout, int currentId) {
    }

    protected h_2() {
        // The superclass is called with a null context.
        super(null);
    }
}
