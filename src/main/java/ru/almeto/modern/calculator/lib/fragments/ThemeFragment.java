/*
 * Style settings screen where the user picks an accent theme and a font by swiping two ViewPager2
 * pagers and a size with a slider, all backed by a RandomizeViewModel bound through data binding.
 * Page selections write into the view model and view-model property changes move the pagers, with
 * the updatingPage flag breaking the loop between the two. Save stores the settings, navigates up
 * and recreates the activity. Unless CalcPrefs reports it shown, a three-step coach-mark tour over
 * the theme pager, font pager and size slider starts, and back presses dismiss it while it is
 * active.
 */
package ru.almeto.modern.calculator.lib.fragments;

import app.settings.CalcPrefs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import app.tour.TourSequence;
import app.tour.TourStep;
import app.tour.TourTarget;

import app.ui.binding.StyleSettingsBindingBase;

import adapters.FontAdapter;
import adapters.ThemeAdapter;

import com.google.android.material.slider.Slider;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.viewmodels.RandomizeViewModel;
import ru.almeto.modern.calculator.noads.R;

import app.navigation.BackPressHandler;
import app.navigation.HostedFragment;

public class ThemeFragment extends HostedFragment<Calculator> implements View.OnClickListener, BackPressHandler {

    ViewPager2 themePager;
    ViewPager2 fontPager;
    ThemeAdapter themeAdapter;
    FontAdapter fontAdapter;
    RandomizeViewModel viewModel;
    /**
     * True while a page listener writes to the view model, so the property callback raised by that
     * write does not move the pager again.
     */
    boolean updatingPage = false;
    TourSequence coachMark = null;

    /**
     * Ignores changes made by a page swipe; otherwise moves the matching pager without animation
     * to the index of the new accent or font.
     */
    Observable.OnPropertyChangedCallback viewModelCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (!updatingPage && viewModel != null) {
                // data-binding property ids of the accent and the font
                if (propertyId == 27) {
                    themePager.setCurrentItem(themeAdapter.indexOfTheme(viewModel.getAccentIndex()), false);
                } else if (propertyId == 13) {
                    fontPager.setCurrentItem(fontAdapter.indexOfFont(viewModel.getFontIndex()), false);
                }
            }
        }
    };

    ViewPager2.OnPageChangeCallback themePageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // The flag is set around the setter and cleared after, so any notification raised
            // during the call is ignored by viewModelCallback.
            updatingPage = true;
            viewModel.setAccentIndex(themeAdapter.getThemeAt(position));
            updatingPage = false;
            super.onPageSelected(position);
        }
    };

    ViewPager2.OnPageChangeCallback fontPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            updatingPage = true;
            viewModel.setFontIndex(fontAdapter.getFontAt(position));
            updatingPage = false;
            super.onPageSelected(position);
        }
    };

    private String formatSize(float sizeIndex) {
        if (getContext() == null)
            return Float.toString(sizeIndex);
        return viewModel.getSizeLabel(getContext(), (int)sizeIndex);
    }

    /**
     * Consumes the back press only while the tour is showing, dismissing it; otherwise the host
     * handles back normally.
     */
    @Override
    public boolean handleBackPress() {
        if (coachMark != null && coachMark.isActive()) {
            coachMark.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        // Settings are saved before leaving, then the activity is recreated.
        if (v.getId() == R.id.bt_Save) {
            viewModel.saveSettings();
            Navigation.findNavController(v).navigateUp();
            getActivity().recreate();
        } else if (v.getId() == R.id.bt_Theme_Next) {
            // Next moves one page forward with animation; back is guarded so the index never goes
            // below 0.
            if (themeAdapter.getItemCount() > themePager.getCurrentItem())
                themePager.setCurrentItem(themePager.getCurrentItem() + 1, true);
        } else if (v.getId() == R.id.bt_Theme_Back) {
            if (themePager.getCurrentItem() > 0)
                themePager.setCurrentItem(themePager.getCurrentItem() - 1, true);
        } else if (v.getId() == R.id.bt_Font_Next) {
            if (fontAdapter.getItemCount() > fontPager.getCurrentItem())
                fontPager.setCurrentItem(fontPager.getCurrentItem() + 1, true);
        } else if (v.getId() == R.id.bt_Font_Back) {
            if (fontPager.getCurrentItem() > 0)
                fontPager.setCurrentItem(fontPager.getCurrentItem()  - 1, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an owner activity no view is created and null is returned.
        Calculator act = getOwnerActivity();
        if (act == null)
            return null;

        StyleSettingsBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_theme, container, false);
        // The view model comes from the owner activity's provider for this fragment and is bound
        // to the layout before the pagers read from it.
        viewModel = act.getFragmentViewModelProvider(this).get(RandomizeViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.addOnPropertyChangedCallback(viewModelCallback);

        View v = binding.getRoot();

        themePager = v.findViewById(R.id.vp_Themes);
        fontPager = v.findViewById(R.id.vp_Fonts);
        themeAdapter = new ThemeAdapter(getContext());
        themePager.setAdapter(themeAdapter);
        fontAdapter = new FontAdapter(getContext());
        fontPager.setAdapter(fontAdapter);
        // Pagers are positioned before their listeners are registered, so the initial positioning
        // does not write back into the view model.
        themePager.setCurrentItem(themeAdapter.indexOfTheme(viewModel.getAccentIndex()), false);
        fontPager.setCurrentItem(fontAdapter.indexOfFont(viewModel.getFontIndex()), false);
        themePager.registerOnPageChangeCallback(themePageListener);
        fontPager.registerOnPageChangeCallback(fontPageListener);
        ((Slider)v.findViewById(R.id.s_FontSize)).setLabelFormatter(this::formatSize);
        v.findViewById(R.id.bt_Save).setOnClickListener(this);
        v.findViewById(R.id.bt_Theme_Next).setOnClickListener(this);
        v.findViewById(R.id.bt_Theme_Back).setOnClickListener(this);
        v.findViewById(R.id.bt_Font_Next).setOnClickListener(this);
        v.findViewById(R.id.bt_Font_Back).setOnClickListener(this);

        // The tour needs the activity's root container; it is kept in coachMark so handleBackPress
        // can dismiss it, and each step sits centred at the top of its target with a top margin
        // derived from item heights or padding.
        if (!CalcPrefs.getInstance().isThemeCoachMarkShown()) {
            ViewGroup rootView = act.getWindow().findViewById(R.id.fl_RootView);
            if (rootView != null) {
                (coachMark = new TourSequence.Builder(act, rootView, R.color.coach_mark_color)
                        .setPreferenceKey("THEME_COACH_MARK")
                        .addStep(new TourStep.Builder()
                                .addTarget(new TourTarget.Builder(R.string.swipe_l_r_theme, R.drawable.ic_swipe_l_r, R.id.vp_Themes)
                                        .setAttachFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                        .setPositionFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                        .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.theme_item_height) / 3, 0, 0)
                                        .build())
                                .build())
                        .addStep(new TourStep.Builder()
                                .addTarget(new TourTarget.Builder(R.string.swipe_l_r_font, R.drawable.ic_swipe_l_r, R.id.vp_Fonts)
                                        .setAttachFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                        .setPositionFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                        .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.font_item_height) / 4, 0, 0)
                                        .build())
                                .build())
                        .addStep(new TourStep.Builder()
                                .addTarget(new TourTarget.Builder(R.string.change_size, R.drawable.ic_swipe_l_r, R.id.s_FontSize)
                                .setAttachFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                .setPositionFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.large_padding), 0, 0)
                                .build())
                                .build())
                        .setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                        .build()).startWhenLaidOut(getActivity());
            }
        }

        return v;
    }
}
