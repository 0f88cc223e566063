/*
 * Listens for Slider value changes, whether they come from the user or from code, and passes each
 * one, with the stored inverse-binding listener, to BindingAdapters.invokeSliderCallback.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import androidx.annotation.NonNull;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.slider.Slider;

// Передаёт изменения значения слайдера в binding через BindingAdapters.
public final class SliderChangeAdapter
		implements Slider.OnChangeListener {
	@NonNull
	public final InverseBindingListener binding;

	public SliderChangeAdapter(@NonNull InverseBindingListener binding) {
		this.binding = binding;
	}

	public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
		BindingAdapters.invokeSliderCallback(binding, slider, value, fromUser);
	}

	/**
	 * Slider's own callback delegates to onSliderChanged.
	 */
	@Override
	public final void onValueChange(@NonNull Slider source, float value, boolean fromUser) {
		onSliderChanged(source, value, fromUser);
	}
}
