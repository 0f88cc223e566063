/*
 * Static helpers for data-bound views: a fade between visible and invisible, slide-out animations
 * before text is cleared, and two-way binding for a Material Slider. The slider path starts at
 * bindSliderListener, which attaches a SliderChangeAdapter. Each change comes back through
 * invokeSliderCallback and notifyBinding to the InverseBindingListener, whose onChange makes the
 * binding read the slider value again.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.slider.Slider;

import ru.almeto.modern.calculator.lib.TabloTextView;

public class BindingAdapters {

    /**
     * Calling onChange tells the binding to read the value back from the slider.
     */
    private static void notifyBinding(InverseBindingListener binding, Slider slider, float value, boolean fromUser) {
        binding.onChange();
    }

    /**
     * Equal old and new values set visibility directly, with no animation. Otherwise the view
     * starts at alpha 0 when showing or alpha 1 when hiding. It is made visible so the fade can be
     * seen, then animates for 300 ms. Hiding ends as INVISIBLE, so the view keeps its layout
     * space. newValue is unboxed, so it must not be null.
     */
    public static void setVisibilityAnimated(final View view, Boolean oldValue, final Boolean newValue) {

        if (oldValue == newValue) {
            if (newValue) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            return;
        }

        float startAlpha = newValue ? 0f : 1f;
        final int finalVisibility = newValue ? View.VISIBLE : View.INVISIBLE;
        float finalAlpha = newValue ? 1f : 0f;

        view.setAlpha(startAlpha);

        view.setVisibility(View.VISIBLE);

        // setListener replaces any listener left on the view's single property animator, so only
        // the latest fade applies its final visibility.
        view.animate().alpha(finalAlpha)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(finalVisibility);
                    }
                });
    }

    /**
     * A null listener means there is no two-way binding, so nothing is attached; every other call
     * adds one more change listener.
     */
    public static void bindSliderListener(@NonNull Slider slider, InverseBindingListener binding) {
        if (binding == null) {
            return;
        }
        slider.addOnChangeListener(new SliderChangeAdapter(binding));
    }

    public static void setTextSlideIn(TextView view, String oldText, String text) {
        animateText(view, oldText, text, true);
    }

    public static void setTextSlideOut(TextView view, String oldText, String text) {
        animateText(view, oldText, text, false);
    }


    /**
     * Non-empty new text is set at once, and so is any text when the old text was empty or the
     * view has no layout yet. The view slides only when non-empty text is being cleared. It moves
     * by its full measured width, left when fromLeft and right otherwise: a 400 px wide view
     * animates translationX to -400 or 400 over 500 ms.
     */
    private static void animateText(final TextView view, final String oldText, final String text, boolean fromLeft) {
        if (text != null && !text.equals("")) {
            view.setText(text);
        } else if (oldText == null || oldText.equals("") || view.getLayout() == null ) {
            view.setText(text);
        } else {
            float translationValue = fromLeft ? -1.0f : 1.0f;
            translationValue = translationValue * view.getMeasuredWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", translationValue);
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // Ending and cancelling both set the text and reset the offset, so an interrupted
                // slide also leaves the view in place with the new text.
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setText(text);
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setText(text);
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Same rules as animateText, except the slide always goes right by the full measured width.
     */
    public static void animateTabloText(final TabloTextView view, final String oldText, final String text) {
        if (text != null && !text.equals("")) {
            view.setText(text);
        } else if (oldText == null || oldText.equals("") || view.getLayout() == null ) {
            view.setText(text);
        } else {
            float translationValue = view.getMeasuredWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", translationValue);
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setText(text);
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setText(text);
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * The int is widened to a float for Slider.setValue.
     */
    public static void setSliderValue(Slider slider, int value) {
        slider.setValue(value);
    }

    /**
     * Entry point used by SliderChangeAdapter; it passes the call on to notifyBinding.
     */
    public static void invokeSliderCallback(InverseBindingListener binding, Slider slider, float value, boolean fromUser) {
        notifyBinding(binding, slider, value, fromUser);
    }

}
