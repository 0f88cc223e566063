package ru.almeto.modern.calculator.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;

import appearance.ThemeRegistry;

import ru.almeto.modern.calculator.lib.viewmodels.RandomizeViewModel;
import ru.almeto.modern.calculator.noads.R;

/**
 * Theme preview: inflates the calculator layout with the accent, font and size chosen in
 * RandomizeViewModel instead of saved settings.
 */
public class PreviewFragment extends AutoFitFragment {
    RandomizeViewModel viewModel;
    Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Binding property ids of the view model
            if (propertyId == 27)
                reloadPreview();
            else if (propertyId == 13)
                fitText(getView(), false);
            else if (propertyId == 14)
                fitText(getView(),false);
        }
    };

    // Detaches and re-attaches the fragment so its view is rebuilt
    private void reloadPreview() {
        if (getOwnerActivity() == null)
            return;

        getParentFragmentManager().beginTransaction().detach(this).commit();
        getParentFragmentManager().beginTransaction().attach(this).commit();
    }

    /**
     * Callback registration is paired with onResume so a paused preview does not react to view model
     * changes.
     */
    @Override
    public void onPause() {
        if (viewModel != null)
            viewModel.removeOnPropertyChangedCallback(propertyCallback);

        super.onPause();
    }

    @Override
    public void onResume() {
        if (viewModel != null)
            viewModel.addOnPropertyChangedCallback(propertyCallback);

        super.onResume();
    }

    @Override
    protected void setupViews(View view) {
    }

    /**
     * Wraps the context in the previewed theme; createInflater clones the inflater onto it so the
     * layout picks up that theme.
     */
    @Override
    protected Context wrapContext(Context context) {
        return new android.view.ContextThemeWrapper(context, ThemeRegistry.getTheme(this.getThemeId()).getStyleRes());
    }

    /**
     * These getters use viewModel without a check; they rely on onCreate having set it first.
     */
    @Override
    protected int getFontSizeId() {
        return viewModel.getSizeIndex();
    }

    @Override
    protected int getFontKey() {
        return viewModel.getFontIndex();
    }

    @Override
    protected android.view.LayoutInflater createInflater(android.view.LayoutInflater baseInflater, Context context) {
        // Clone inflater to bind the themed context
        return baseInflater.cloneInContext(context);
    }

    @Override
    protected int getThemeId() {
        return viewModel.getAccentIndex();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the calculator layout; setupViews stays empty
        return layoutInflater.inflate(R.layout.fragment_calculator, viewGroup, false);
    }

    /**
     * The view model is scoped to the parent fragment, so the preview shares state with it. With
     * no owner or no parent fragment, only super runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (getOwnerActivity() == null || getParentFragment() == null) {
            super.onCreate(bundle);
            return;
        }

        viewModel = getOwnerActivity().getFragmentViewModelProvider(getParentFragment()).get(RandomizeViewModel.class);

        super.onCreate(bundle);
    }

    @Override
    public String getStorageKey() {
        return "PREVIEW";
    }
}
