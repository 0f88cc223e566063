package app.tour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ImageViewCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tasks.TaskListener;
import app.tasks.Task;

/**
 * Guided tour that highlights views of an activity step by step.
 */
public class TourSequence implements View.OnClickListener {
    Activity activity;
    ViewGroup parent;
    ConstraintLayout container;
    /**
     * Holds each direct child of parent with its original clickable and long-clickable flags, so
     * they can be put back on dismiss.
     */
    HashMap<View, Pair<Boolean, Boolean>> savedClickables = new HashMap<>();
    List<TourStep> steps;
    int backgroundRes;
    /**
     * -1 means unset, and the container then keeps its inherited direction.
     */
    int layoutDirection = -1;

    int currentIndex = 0;

    boolean active = false;

    private final String preferenceKey;

    /**
     * Source of view IDs for the current container. Each target takes four: item, label, and two
     * guidelines.
     */
    int nextViewId = 1;

    /**
     * Disable all clickable views beneath the tour container
     */
    private void disableClickables() {
        // Only direct children of parent are touched. Their state is saved before being cleared so
        // that restoreClickables can undo it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            savedClickables.put(child, Pair.create(child.isClickable(), child.isLongClickable()));
            child.setClickable(false);
            child.setLongClickable(false);
        }
    }

    /**
     * Hide the soft keyboard
     */
    private void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null)
            return;
        // This runs only when a view has focus, because the window token comes from that view.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Add a new target to the current step
     *
     * @param activity used for inflating layouts and loading resources
     * @param target   used to determine the resource ID for the target, the ID for the anchor,
     *                 the attach flags, the position flags, and the margins
     * @see TourTarget
     */
    private void addTarget(Activity activity, TourTarget target) {

        // starting coordinates
        int[] startingCoordinates = new int[2];

        // get the coordinates of the root view
        parent.getLocationOnScreen(startingCoordinates);

        // the starting coordinates
        int startX = startingCoordinates[0];
        int startY = startingCoordinates[1];

        // the dimensions of the root view
        int startWidth = parent.getMeasuredWidth();
        int startHeight = parent.getMeasuredHeight();

        // setup the view
        View view;

        // IDs for the item and potential label
        int itemId = nextViewId++, labelId = nextViewId++;

        // TextView to label image views
        TextView label = null;

        // If the view is an image (icon or action) create a new image view
        // and add the icon res.
        if (target.isImageTarget()) {
            view = new ImageView(activity);
            view.setId(itemId);

            // layout inflater
            LayoutInflater inflater = activity.getLayoutInflater();

            // the label to add below the view
            label = (TextView) inflater.inflate(TourLayouts.LABEL_LAYOUT, container, false);
            label.setId(labelId);

            // set the image
            ((ImageView) view).setImageResource(target.getImageRes());
            // apply icon tint if specified
            if (target.getIconTint() != null) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(target.getIconTint()));
            }
            // set the label text
            label.setText(target.getTextRes());
        } else {

            // inflate the layout
            view = activity.getLayoutInflater().inflate(target.getLayoutRes(), container, false);
        }

        // anchor
        View anchor = activity.getWindow().findViewById(target.getAnchorId());
        // A missing anchor ends the whole tour rather than leaving this target without a position.
        if (anchor == null) {
            dismiss();
            return;
        }

        // coordinates of the anchor
        int[] anchorCoordinates = new int[2];
        anchor.getLocationOnScreen(anchorCoordinates);

        // dimensions of the anchor
        int anchorX = anchorCoordinates[0];
        int anchorY = anchorCoordinates[1];
        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();

        // if the anchor is an fab, fabs are fixed and don't follow the margins so we
        // must adjust the x coordinates.
        if (anchor instanceof FloatingActionButton && anchor.getRootView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Under RTL, a FAB's x is mirrored across the root width. For example, width 1080, x
            // 900 and width 100 give 80.
            anchorX = startWidth - anchorX - anchorWidth;
        }

        // params for the guideline moving left and right
        ConstraintLayout.LayoutParams guideLineStartParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        // guideline to follow the anchor start|end horizontally
        View guideLineStart = new Guideline(activity);
        guideLineStart.setId(nextViewId++);
        // A vertical guideline moves left and right.
        guideLineStartParams.orientation = ConstraintLayout.LayoutParams.VERTICAL;

        // params for the guideline moving up and down
        ConstraintLayout.LayoutParams guideLineTopParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        // guideline to follow the anchor top|center|bottom vertically
        View guideLineTop = new Guideline(activity);
        guideLineTop.setId(nextViewId++);
        guideLineTopParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;

        // add the guidelines to the container
        container.addView(guideLineStart, guideLineStartParams);
        container.addView(guideLineTop, guideLineTopParams);

        // add the view and label to the container
        container.addView(view);
        if (label != null) {
            container.addView(label);
        }

        // used for setting up the positions
        ConstraintSet set = new ConstraintSet();
        set.clone(container);

        // without a label the view is a layout target, which gets a
        // constrained size.
        if (label == null) {
            set.constrainWidth(view.getId(), ConstraintSet.MATCH_CONSTRAINT);
            set.constrainedWidth(view.getId(), true);
            set.constrainedHeight(view.getId(), true);
        }

        // Position the guideline that moves horizontally
        if (target.hasPositionFlag(TourTarget.LEFT)) {
            // Guideline offsets are fractions of the root size measured from its origin. For
            // example, anchor x 300, root x 0 and width 1200 give 0.25.
            set.setGuidelinePercent(guideLineStart.getId(), ((float) (anchorX - startX) / (float) startWidth));
        } else if (target.hasPositionFlag(TourTarget.CENTER_H)) {
            set.setGuidelinePercent(guideLineStart.getId(), ((float) (anchorX + (float) anchorWidth / 2 - startX) / (float) startWidth));
        } else if (target.hasPositionFlag(TourTarget.RIGHT)) {
            set.setGuidelinePercent(guideLineStart.getId(), ((float) (anchorX + anchorWidth - startX) / (float) startWidth));
        }

        // Position the guideline that moves vertically
        float verticalPercent;
        if (target.hasPositionFlag(TourTarget.TOP)) {
            verticalPercent = (float) (anchorY - startY) / (float) startHeight;
        } else if (target.hasPositionFlag(TourTarget.CENTER_V)) {
            verticalPercent = (float) (anchorY + (float) anchorHeight / 2 - startY) / (float) startHeight;
        } else if (target.hasPositionFlag(TourTarget.BOTTOM)) {
            verticalPercent = (float) (anchorY + anchorHeight - startY) / (float) startHeight;
        } else {
            // With no vertical position flag, the guideline sits at the top. This value also
            // chooses the label side further down.
            verticalPercent = 0.0f;
        }
        set.setGuidelinePercent(guideLineTop.getId(), verticalPercent);

        // the default padding
        int defaultPadding = activity.getResources().getDimensionPixelOffset(TourDimens.HORIZONTAL_PADDING);

        // margins of the target, zero when none are set
        int leftMargin, rightMargin, topMargin, bottomMargin;
        if (target.getMargins() != null) {
            leftMargin = target.getMargins().leftMargin;
            rightMargin = target.getMargins().rightMargin;
            topMargin = target.getMargins().topMargin;
            bottomMargin = target.getMargins().bottomMargin;
        } else {
            leftMargin = 0;
            rightMargin = 0;
            topMargin = 0;
            bottomMargin = 0;
        }

        // If the view is an image (icon or action) then set horizontal and vertical size to
        // the icon size.
        if (target.isImageTarget()) {
            // Set the width and height
            set.constrainWidth(view.getId(), activity.getResources().getDimensionPixelOffset(TourDimens.ICON_SIZE));
            set.constrainHeight(view.getId(), activity.getResources().getDimensionPixelOffset(TourDimens.ICON_SIZE));
        }

        // attaching to the left guideline
        if (target.hasAttachFlag(TourTarget.LEFT)) {
            set.connect(view.getId(), ConstraintLayout.LayoutParams.START, guideLineStart.getId(), ConstraintLayout.LayoutParams.START, leftMargin);
            // Caps the size at the room left between the anchor and the far edge, minus both
            // margins.
            set.constrainMaxWidth(view.getId(), startX + startWidth - anchorX - leftMargin - rightMargin);

            // layout targets also keep to the end of the parent
            if (!target.isImageTarget()) {
                set.connect(view.getId(), ConstraintLayout.LayoutParams.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.END, defaultPadding);
            }
        }
        // centering on the horizontal guideline
        else if (target.hasAttachFlag(TourTarget.CENTER_H)) {
            set.connect(view.getId(), ConstraintLayout.LayoutParams.START, guideLineStart.getId(), ConstraintLayout.LayoutParams.START, leftMargin);
            // Tying both sides to the same guideline centers the view on it.
            set.connect(view.getId(), ConstraintLayout.LayoutParams.END, guideLineStart.getId(), ConstraintLayout.LayoutParams.START, rightMargin);
        }
        // attaching to the right guideline
        else if (target.hasAttachFlag(TourTarget.RIGHT)) {
            set.connect(view.getId(), ConstraintLayout.LayoutParams.END, guideLineStart.getId(), ConstraintLayout.LayoutParams.START, rightMargin);
            // Caps the size at the room from the parent start to the anchor's right edge, minus
            // the margins.
            set.constrainMaxWidth(view.getId(), anchorX + anchorWidth - startX - leftMargin - rightMargin);

            // layout targets also keep to the start of the parent
            if (!target.isImageTarget()) {
                set.connect(view.getId(), ConstraintLayout.LayoutParams.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.START, defaultPadding);
            }
        }

        // attaching to the top guideline
        if (target.hasAttachFlag(TourTarget.TOP)) {
            set.connect(view.getId(), ConstraintLayout.LayoutParams.TOP, guideLineTop.getId(), ConstraintLayout.LayoutParams.TOP, topMargin);
            // Caps the size at the room from the anchor down to the bottom edge, minus the
            // margins.
            set.constrainMaxHeight(view.getId(), startY + startHeight - anchorY - topMargin - bottomMargin);
        }
        // attaching to the center guideline
        else if (target.hasAttachFlag(TourTarget.CENTER_V)) {
            set.connect(view.getId(), ConstraintLayout.LayoutParams.TOP, guideLineTop.getId(), ConstraintLayout.LayoutParams.TOP, topMargin);
            set.connect(view.getId(), ConstraintLayout.LayoutParams.BOTTOM, guideLineTop.getId(), ConstraintLayout.LayoutParams.TOP, bottomMargin);
        }
        // attaching to the bottom guideline
        else if (target.hasAttachFlag(TourTarget.BOTTOM)) {
            set.connect(view.getId(), ConstraintLayout.LayoutParams.BOTTOM, guideLineTop.getId(), ConstraintLayout.LayoutParams.TOP, bottomMargin);
            // Caps the size at the room from the parent top down to the anchor's bottom edge,
            // minus the margins.
            set.constrainMaxHeight(view.getId(), anchorY + anchorHeight - startY - topMargin - bottomMargin);
        }

        // The label is positioned below the view if the vertical guideline
        // lies in the upper 40% of the parent, and above the view otherwise.
        if (label != null) {
            set.connect(label.getId(), ConstraintLayout.LayoutParams.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.START, defaultPadding);
            set.connect(label.getId(), ConstraintLayout.LayoutParams.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.END, defaultPadding);

            // Below 0.4 the label goes under the icon. Otherwise it goes above, keeping it on the
            // side with more room.
            if (verticalPercent < 0.4) {
                set.connect(label.getId(), ConstraintLayout.LayoutParams.TOP, view.getId(), ConstraintLayout.LayoutParams.BOTTOM, defaultPadding);
            } else {
                set.connect(label.getId(), ConstraintLayout.LayoutParams.BOTTOM, view.getId(), ConstraintLayout.LayoutParams.TOP, defaultPadding);
            }
            set.constrainedWidth(label.getId(), true);
        }

        // apply the changes.
        set.applyTo(container);
    }

    private void next() {
        // Steps forward until the last step, then a tap ends the tour.
        if (currentIndex < steps.size() - 1) {
            currentIndex++;
            showStep(activity);
        } else {
            dismiss();
        }
    }

    /**
     * Re-enable the touchability of any views that were disabled with {@link TourSequence#disableClickables()}
     */
    private void restoreClickables() {
        // The saved map is never cleared, so a later start simply overwrites the entries for the
        // same children.
        for (View view : savedClickables.keySet()) {
            Pair<Boolean, Boolean> saved = savedClickables.get(view);
            if (saved == null)
                continue;
            view.setClickable(saved.first);
            view.setLongClickable(saved.second);
        }
    }

    /**
     * Stop the tour and remove children from the root layout.
     */
    public void dismiss() {
        container.setOnClickListener(null);
        parent.removeView(container);

        restoreClickables();

        active = false;
        // Finishes the task returned by start.
        completer.setResult(null);
    }

    public boolean isActive() {
        return active;
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    private Task.TaskCompletionSource<Void> completer = new Task.TaskCompletionSource<>();

    /**
     * Start the tour.
     */
    public Task<Void> start(Activity activity) {

        // shared preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // if the tour had already been seen then return
        if (preferenceKey != null && sharedPreferences.getBoolean(preferenceKey, false)) {
            return Task.forResult(null);
        }

        // hide the keyboard for the tour
        hideKeyboard(activity);

        // make the completer
        completer = new Task.TaskCompletionSource<>();

        currentIndex = 0;
        active = true;

        // set that the tour has been seen
        if (preferenceKey != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(preferenceKey, true);
            editor.apply();
        }

        // disable any active clickables
        disableClickables();

        // start the tour
        showStep(activity);

        return completer.getTask();
    }

    /**
     * Start the tour once the views have been laid out
     *
     * @param activity activity
     */
    public Task<Void> startWhenLaidOut(Activity activity) {

        final Task.TaskCompletionSource<Void> pending = new Task.TaskCompletionSource<>();

        ViewTreeObserver observer = parent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so start runs only once, after
                // measurements are valid.
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TourSequence.this.start(activity).addListener(new TaskListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isFailed()) {
                            pending.setException(task.getException());
                        } else {
                            pending.setResult(task.getResult());
                        }
                    }
                });
            }
        });

        return pending.getTask();
    }

    /**
     * Show the current step.
     *
     * <p>The step is laid out in a new constraint layout that covers the parent.
     * Positioning is done by using guide lines and constraints on the target items.</p>
     *
     * <p>This method removes the container from the parent if it needs to be recreated</p>
     */
    @SuppressLint("WrongConstant")
    public void showStep(Activity activity) {

        // remove old layout
        if (currentIndex > 0) {
            container.setOnClickListener(null);
            parent.removeView(container);
        }

        // create a new constraint layout
        container = new ConstraintLayout(activity);

        if (layoutDirection != -1) {
            container.setLayoutDirection(layoutDirection);
        }
        container.setBackgroundResource(backgroundRes);
        // add the click listener
        container.setOnClickListener(this);

        // get the current step
        TourStep step = steps.get(currentIndex);

        // for each item in the step, create the item and add it to the view
        for (TourTarget target : step.getTargets()) {
            // Targets are added before the step text, so the text is drawn above them.
            addTarget(activity, target);
            // a missing anchor has dismissed the tour
            if (!active) {
                return;
            }
        }

        // position for the static text for the current step, the width is
        // matched to the parent and the height wraps the text.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // startToStart and endToEnd pin the text to the parent on both horizontal sides.
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        // Only the first matching flag is used, in the order top, center, bottom. With no flag,
        // the text has no vertical constraint.
        if ((step.getPositionFlags() & TourTarget.TOP) == TourTarget.TOP) {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topMargin = activity.getResources().getDimensionPixelSize(TourDimens.STEP_MARGIN);
        } else if ((step.getPositionFlags() & TourTarget.CENTER_V) == TourTarget.CENTER_V) {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = activity.getResources().getDimensionPixelSize(TourDimens.STEP_MARGIN);
        } else if ((step.getPositionFlags() & TourTarget.BOTTOM) == TourTarget.BOTTOM) {
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = activity.getResources().getDimensionPixelSize(TourDimens.STEP_MARGIN);
        }

        params.leftMargin = activity.getResources().getDimensionPixelSize(TourDimens.HORIZONTAL_PADDING);
        params.rightMargin = activity.getResources().getDimensionPixelSize(TourDimens.HORIZONTAL_PADDING);

        // layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // creating a text view to show the static label
        TextView label = (TextView) inflater.inflate(TourLayouts.STEP_LAYOUT, container, false);

        // if this is the last item display the done text
        if (currentIndex < steps.size() - 1) {
            label.setText(TourStrings.NEXT_TEXT);
        } else {
            label.setText(TourStrings.DONE_TEXT);
        }

        // add the label
        container.addView(label, params);

        // add the constraint layout to the parent
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        next();
    }

    /**
     * A layout direction is not taken here. The builder sets it afterwards when one is given.
     */
    private TourSequence(Activity activity, String preferenceKey, ViewGroup parent, int backgroundRes, List<TourStep> steps) {
        this.activity = activity;
        this.preferenceKey = preferenceKey;
        this.parent = parent;
        this.steps = steps;
        this.backgroundRes = backgroundRes;
    }

    /**
     * Builder for {@link TourSequence}
     */
    public static class Builder {
        String preferenceKey;
        Activity activity;
        ViewGroup parent;
        int backgroundRes;
        /**
         * The steps list is passed into the sequence as is, so steps added to the builder after
         * build also reach the tour.
         */
        List<TourStep> steps = new ArrayList<>();
        int layoutDirection = -1;

        public Builder(Activity activity, ViewGroup parent, int backgroundRes) {
            this.activity = activity;
            this.parent = parent;
            this.backgroundRes = backgroundRes;
        }

        public Builder addStep(TourStep item) {
            steps.add(item);
            return this;
        }

        public TourSequence build() {
            TourSequence tourSequence = new TourSequence(activity, preferenceKey, parent, backgroundRes, steps);
            // -1 means unset, so the sequence keeps its own default.
            if (layoutDirection != -1) {
                tourSequence.setLayoutDirection(layoutDirection);
            }
            return tourSequence;
        }

        public Builder setLayoutDirection(int layoutDirection) {
            this.layoutDirection = layoutDirection;
            return this;
        }

        public Builder setPreferenceKey(String preferenceKey) {
            this.preferenceKey = preferenceKey;
            return this;
        }
    }
}
