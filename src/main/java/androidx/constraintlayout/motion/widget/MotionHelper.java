package androidx.constraintlayout.motion.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

/**
 * Helper that applies a progress value to its referenced views
 * or to its sibling views.
 */
public class MotionHelper extends ConstraintHelper implements MotionLayout.TransitionListener {

    /**
     * This is read from attribute onShow and returned by isUsedOnShow().
     */
    private boolean mUseOnShow;
    /**
     * This is read from attribute onHide and returned by isUseOnHide().
     */
    private boolean mUseOnHide;
    /**
     * This holds the last value passed to setProgress.
     */
    private float mProgress;
    /**
     * This is refreshed on every setProgress call when views are referenced.
     */
    protected View[] views;

    /**
     * Returns the last progress value set on this helper
     * @return the progress value
     */
    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // When there are no attributes, both flags keep their defaults of false.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);
            int N = a.getIndexCount();
            // Only attributes present in attrs are visited, so an absent onShow or onHide keeps
            // its false default.
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);

                if (attr == R.styleable.MotionHelper_onShow) {
                    mUseOnShow = a.getBoolean(attr, mUseOnShow);
                }  else if (attr == R.styleable.MotionHelper_onHide) {
                    mUseOnHide = a.getBoolean(attr, mUseOnHide);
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
    public void setProgress(View view, float progress) {

    }

    /**
     * Each view goes to the per-view setProgress, which is empty here, so progress has a visible
     * effect only when a subclass overrides that method.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        // A positive mCount means the helper references views, so only those views get the progress.
        // Otherwise every sibling gets it.
        if (mCount > 0) {
            // getViews needs a ConstraintLayout parent; rebuilding the array on every call picks
            // up references added since the last call.
            views = getViews((ConstraintLayout) getParent());
            for (int i = 0; i < mCount; i++) {
                setProgress(views[i], progress);
            }
        } else {
            // The parent is cast and read directly, so this branch must only run once the helper
            // is attached to a parent.
            final ViewGroup parent = (ViewGroup) getParent();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                // Other MotionHelpers are skipped so that progress is not passed from one helper to
                // another.
                if (child instanceof MotionHelper) {

                    // do nothing
                } else {
                    setProgress(child, progress);
                }
            }
        }
    }

    /**
     * test if the controller in a transition
     * @return true if in transition
     */
    public boolean isDecorator(){
        // Always false here; only a subclass that overrides it reports itself as in transition.
        return false;
    }

    /**
     * This does nothing unless a subclass overrides it.
     */
    public void onPreDraw(Canvas canvas){};

    public boolean isUseOnHide(){
        return mUseOnHide;
    }
    public boolean isUsedOnShow(){
        return mUseOnShow;
    }

    /**
     * The three transition callbacks are empty, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onTransitionStarted (MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange (MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionCompleted (MotionLayout motionLayout, int currentId) {
    }

    protected MotionHelper() {
        // The superclass is called with a null context.
        super(null);
    }
}
