/*
 * Shows a confirmation bottom sheet and passes button taps and cancellation to lambdas from the
 * caller. The Builder creates the fragment at once and writes resource ids and listeners straight
 * into its private fields, so every setter must run before show. onCreateView reads those fields
 * once to fill and wire the inflated layout. Nothing goes into the arguments bundle, so this state
 * lives only in the one instance.
 */
package com.qualania.algo.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualania.algo.databinding.CommonBottomSheetBinding

/**
 * Bottom sheet asking the user to confirm: a title, an optional message and up to two buttons,
 * built with [Builder]. A text left at 0 hides its view.
 */
class ConfirmDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG = ConfirmDialogFragment::class.java.simpleName

        /**
         * Returns the class's simple name, which callers can pass as the tag argument of
         * Builder.show.
         */
        fun getDialogTag(): String = TAG
    }

    class Builder {
        /**
         * The fragment is created along with the Builder, and each setter below changes that one
         * instance in place before it is shown.
         */
        private val fragment = ConfirmDialogFragment()

        fun setTitle(@StringRes titleResId: Int) = apply { fragment.titleResId = titleResId }

        fun setMessage(@StringRes messageResId: Int) = apply { fragment.messageResId = messageResId }

        fun setPositiveButton(@StringRes textResId: Int, listener: (DialogInterface, Int) -> Unit) = apply {
            fragment.positiveResId = textResId
            fragment.positiveListener = listener
        }

        fun setNegativeButton(@StringRes textResId: Int, listener: (DialogInterface, Int) -> Unit) = apply {
            fragment.negativeResId = textResId
            fragment.negativeListener = listener
        }

        fun setCancelListener(listener: () -> Unit) = apply { fragment.cancelListener = listener }

        /**
         * The tag may be null; this only forwards to DialogFragment.show with the fragment built
         * so far.
         */
        fun show(manager: FragmentManager, tag: String?) = fragment.show(manager, tag)
    }

    private var titleResId = 0
    private var messageResId = 0
    private var positiveResId = 0
    private var negativeResId = 0
    private var positiveListener: ((DialogInterface, Int) -> Unit)? = null
    private var negativeListener: ((DialogInterface, Int) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The texts and listeners are not saved: a sheet the framework restores closes itself.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CommonBottomSheetBinding.inflate(inflater, container, false)
        showText(binding.title, titleResId)
        showText(binding.description, messageResId)
        showText(binding.positiveButton, positiveResId)
        showText(binding.negativeButton, negativeResId)
        // A click does not dismiss the sheet: the listener gets the dialog and BUTTON_POSITIVE and
        // must close it itself, and with no listener set the visible button does nothing.
        binding.positiveButton.setOnClickListener {
            positiveListener?.invoke(requireDialog(), DialogInterface.BUTTON_POSITIVE)
        }
        binding.negativeButton.setOnClickListener {
            negativeListener?.invoke(requireDialog(), DialogInterface.BUTTON_NEGATIVE)
        }
        return binding.root
    }

    /**
     * Runs on back press or an outside tap, not on button clicks, since those never dismiss the
     * sheet here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.invoke()
    }

    private fun showText(view: android.widget.TextView, @StringRes resId: Int) {
        if (resId == 0) {
            view.visibility = View.GONE
        } else {
            view.setText(resId)
        }
    }
}
