package ru.almeto.modern.calculator.lib.viewmodels;

import androidx.annotation.NonNull;
import androidx.databinding.g_2;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

// Передаёт изменения значения слайдера в binding через BindingAdapters.
public final class SliderChangeAdapter
		implements BaseOnChangeListener {
	/**
	 * Forwards every slider value change, whether from the user or from code, to the binding.
	 */
	@NonNull
	public final g_2 binding;

	public SliderChangeAdapter(@NonNull g_2 binding) {
		this.binding = binding;
	}

	public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
		BindingAdapters.invokeSliderCallback(binding, slider, value, fromUser);
	}

	@Override
	public final void onValueChange(Object source, float value, boolean fromUser) {
		// The cast assumes the listener is only registered on a Slider.
		onSliderChanged((Slider) source, value, fromUser);
	}
}
