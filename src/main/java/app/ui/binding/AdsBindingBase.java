/*
 * Declares the seven views of the ads screen and the AdsViewModel field that a subclass binds. The
 * subclass passes the mapped views to the constructor and implements setViewModel to store and
 * observe the model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;

public abstract class AdsBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialButton removeForeverButton;
    @NonNull
    public final CardView removeForeverCard;
    @NonNull
    public final CardView removeThreeDaysCard;
    @NonNull
    public final TextView headText;
    @NonNull
    public final TextView watchAdText;
    @NonNull
    public final TextView removeForeverText;
    @NonNull
    public final MaterialButton watchAdButton;
    protected AdsViewModel adsViewModel;

    /**
     * The parameters come in a different order from the field declarations, and AdsBinding passes
     * its casts in exactly this order. Swapping two views of the same type would still compile but
     * would bind the wrong views.
     */
    protected AdsBindingBase(Object bindingComponent, View root, int localFieldCount, MaterialButton watchAdButton, MaterialButton removeForeverButton, CardView removeThreeDaysCard, CardView removeForeverCard, TextView headText, TextView removeForeverText, TextView watchAdText) {
        super(bindingComponent, root, localFieldCount);
        this.watchAdButton = watchAdButton;
        this.removeForeverButton = removeForeverButton;
        this.removeThreeDaysCard = removeThreeDaysCard;
        this.removeForeverCard = removeForeverCard;
        this.headText = headText;
        this.removeForeverText = removeForeverText;
        this.watchAdText = watchAdText;
    }

    public abstract void setViewModel(@Nullable AdsViewModel adsViewModel);
}
