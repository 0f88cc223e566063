/*
 * Shows a dialog that is not closed by touches outside it. Its data-bound view edits
 * ConsentViewModel state, which is seeded from the shared SharedPrefsConsentFlow. OK writes the
 * edited choices through the view model. However the dialog closes, onDismiss reports the flow's
 * current consent info to the listener. A dismissal without OK therefore reports the previously
 * stored info, or null.
 */
package app.consent.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentListener
import app.layouts.ConsentDialogLayoutIds
import app.layouts.ConsentDialogStrings
import databinding.ConsentDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog that lets the user choose advertising and analytics consent.
 */
class ConsentDialogFragment : DialogFragment() {

    private var resultListener: ConsentListener? = null

    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(ConsentViewModel::class.java)
    }
    private val decoratorLazy = lazy {
        // requireInstance fails if SharedPrefsConsentFlow.create has not run, so the flow must
        // exist before this dialog builds its UI.
        SharedPrefsConsentFlow.requireInstance()
    }

    private val viewModel get() = viewModelLazy.value
    private val decorator get() = decoratorLazy.value

    fun setListener(listener: ConsentListener) {
        this.resultListener = listener
    }

    /**
     * Sets dialog width to MATCH_PARENT.
     */
    override fun onStart() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }

    /**
     * Builds the consent dialog UI and wires ViewModel.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Seeds the toggles from the flow's stored info before binding, so the view shows them
        // from the first layout.
        viewModel.attachDecorator(decorator)
        val layoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = DataBindingUtil.inflate<ConsentDialogBinding>(
            layoutInflater,
            ConsentDialogLayoutIds.CONSENT_DIALOG_LAYOUT,
            null,
            false
        )
        // Needed for the binding to observe the view model's LiveData toggles.
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(ConsentDialogStrings.TITLE)
            .setPositiveButton(android.R.string.ok) { dialog, which -> onPositiveClick(dialog, which) }
            .setView(binding.root)
            .create()
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Also reached after OK, so the listener sees the info that onPositiveClick has just
        // saved.
        resultListener?.onResult(decorator.getConsentInfo())
        super.onDismiss(dialog)
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        viewModel.applyConsent(activity)
    }
}
