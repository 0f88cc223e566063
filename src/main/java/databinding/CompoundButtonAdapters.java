/*
 * Static data-binding helpers for CompoundButton: one sets the checked state only when it differs,
 * the other installs a single change listener that can also notify an inverse binding.
 */
package databinding;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public class CompoundButtonAdapters {
    public static void setCheckedIfDifferent(CompoundButton view, boolean checked) {
        // Writes only when the value differs, so an unchanged binding value leaves the view
        // untouched.
        if(view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    public static void bindOnCheckedChangeListener(CompoundButton view,
                                                   final CompoundButton.OnCheckedChangeListener listener,
                                                   final InverseBindingListener bindingListener) {
        if (bindingListener == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The user listener is optional; the binding listener still fires when it is
                    // null.
                    if (listener != null) {
                        listener.onCheckedChanged(compoundButton, isChecked);
                    }
                    bindingListener.onChange();
                }
            });
        }
    }
}
