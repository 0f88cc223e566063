/*
 * Creates view models by reflection, calling the public constructor that takes a single
 * AdsManager, so any class requested through it must declare one.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.almeto.modern.calculator.lib.AdsManager;

public class AdsViewModelFactory implements ViewModelProvider.Factory {
    private final AdsManager adsManager;

    public AdsViewModelFactory(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor finds public constructors only; a missing one, or an exception thrown
            // by the constructor, ends up in the catch below.
            return modelClass.getConstructor(AdsManager.class).newInstance(adsManager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // The failure is recorded in Crashlytics first, then rethrown as an unchecked
            // exception that carries only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        // The CreationExtras variant hands off to create(Class) of this factory.
        return create(modelClass);
    }
}
