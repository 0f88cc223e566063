/*
 * Gives view models the data binding Observable contract by keeping a PropertyChangeRegistry of
 * callbacks, which subclasses fire through the two notify methods.
 */
package ru.almeto.components.lib.binding;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

public abstract class ObservableViewModel extends ViewModel implements Observable {
	private PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

	@Override
	public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
		callbacks.add(callback);
	}

	protected void notifyChange() {
		// Field id 0 tells listeners that every property may have changed.
		callbacks.notifyCallbacks(this, 0, null);
	}

	protected void notifyPropertyChanged(int fieldId) {
		callbacks.notifyCallbacks(this, fieldId, null);
	}

	@Override
	public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
		callbacks.remove(callback);
	}
}
