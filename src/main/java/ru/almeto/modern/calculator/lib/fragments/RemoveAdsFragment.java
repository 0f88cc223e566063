/*
 * Shows the ad-removal screen, bound to an AdsViewModel from the activity's ads provider. One
 * button starts the purchase and the other shows an ad. On resume the screen navigates up when the
 * view model reports no ads. onCreateView sets adsViewModel, and onClick and onResume do nothing
 * with it while it is null.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import app.navigation.HostedFragment;

import app.ui.binding.AdsBindingBase;

import androidx.navigation.Navigation;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;
import ru.almeto.modern.calculator.noads.R;

public class RemoveAdsFragment extends HostedFragment<Calculator> implements View.OnClickListener {
    AdsViewModel adsViewModel;

    @Override
    public void onResume() {
        // Checked on every resume, so the screen closes itself whenever ads are already off.
        if (adsViewModel != null && adsViewModel.isNoAds() && getView() != null)
            Navigation.findNavController(getView()).navigateUp();

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (adsViewModel == null || getOwnerActivity() == null)
            return;

        // Buttons are told apart by view id; any other id is ignored.
        if (v.getId() == R.id.bt_RemoveForever)
            adsViewModel.buyRemoveAds(getOwnerActivity());
        else if (v.getId() == R.id.bt_Remove3Days)
            adsViewModel.showAd(getOwnerActivity());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without an owner activity no view is created, and adsViewModel stays null.
        if (getOwnerActivity() == null)
            return null;

        adsViewModel = getOwnerActivity().getAdsViewModelProvider().get(AdsViewModel.class);

        AdsBindingBase binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_remove_ads, viewGroup, false);
        binding.setViewModel(adsViewModel);

        Button removeForeverButton = binding.getRoot().findViewById(R.id.bt_RemoveForever);
        Button remove3DaysButton = binding.getRoot().findViewById(R.id.bt_Remove3Days);

        removeForeverButton.setOnClickListener(this);
        remove3DaysButton.setOnClickListener(this);

        return binding.getRoot();
    }
}
