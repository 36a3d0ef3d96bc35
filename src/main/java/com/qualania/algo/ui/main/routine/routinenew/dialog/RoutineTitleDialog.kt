/*
 * Builder writes straight into a new fragment's private fields. onCreateView copies those fields
 * into the inflated sheet and wires its two buttons to the stored listeners. The typed title and
 * checkbox state reach only the confirm listener, and are read at the moment the positive button
 * is tapped. Neither button handler dismisses the sheet; that is left to the listeners.
 */
package com.qualania.algo.ui.main.routine.routinenew.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualania.algo.R
import com.qualania.algo.databinding.DoneBottomSheetBinding

/**
 * Bottom sheet asking for a routine's title and its repeat flag when the routine is done, built
 * with [Builder].
 */
class RoutineTitleDialog : BottomSheetDialogFragment() {

    interface OnConfirmListener {
        fun onConfirm(title: String, isChecked: Boolean)
    }

    class Builder {
        /**
         * Each Builder holds one dialog instance, so every setter must run before show.
         */
        private val fragment = RoutineTitleDialog()

        fun setTitle(@StringRes titleResId: Int) = apply { fragment.titleResId = titleResId }

        fun setRoutineTitle(routineTitle: String) = apply { fragment.routineTitle = routineTitle }

        fun setChecked(checked: Boolean) = apply { fragment.checked = checked }

        fun setPositiveButton(@StringRes textResId: Int, listener: OnConfirmListener) = apply {
            fragment.positiveResId = textResId
            fragment.confirmListener = listener
        }

        fun setNegativeButton(listener: DialogInterface.OnClickListener) = apply { fragment.negativeListener = listener }

        fun show(manager: FragmentManager, tag: String?) = fragment.show(manager, tag)
    }

    /**
     * These defaults hold when a setter is skipped: the done title and button text, an empty title
     * field and an unchecked box. The listeners stay null, so buttons that are never set do
     * nothing.
     */
    private var titleResId = R.string.dialog_fragment_routine_done_title
    private var routineTitle = ""
    private var checked = false
    private var positiveResId = R.string.common_done
    private var confirmListener: OnConfirmListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields and listeners are not saved: a sheet the framework restores closes itself.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DoneBottomSheetBinding.inflate(inflater, container, false)
        binding.title.setText(titleResId)
        binding.titleInput.setText(routineTitle)
        binding.repeatCheckBox.isChecked = checked
        binding.positiveButton.setText(positiveResId)
        binding.positiveButton.setOnClickListener {
            // A null text becomes an empty string, and the title is passed untrimmed, so it may be
            // blank.
            confirmListener?.onConfirm(binding.titleInput.text?.toString() ?: "", binding.repeatCheckBox.isChecked)
        }
        binding.negativeButton.setOnClickListener {
            // requireDialog hands the shown sheet to the listener so it can dismiss it, with
            // BUTTON_NEGATIVE as the button id.
            negativeListener?.onClick(requireDialog(), DialogInterface.BUTTON_NEGATIVE)
        }
        return binding.root
    }

    companion object {
        val fragmentTag: String = RoutineTitleDialog::class.java.simpleName
    }
}
