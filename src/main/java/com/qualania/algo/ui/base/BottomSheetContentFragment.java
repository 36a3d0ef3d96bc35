/*
 * Gives Material bottom sheet dialogs the same onContentReady hook as BaseFragment: the subclass
 * hook runs right after onViewCreated with the same view and saved state.
 */
package com.qualania.algo.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BottomSheetContentFragment extends BottomSheetDialogFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentReady(view, savedInstanceState);
    }

    protected abstract void onContentReady(@NonNull View view, @Nullable Bundle savedInstanceState);
}
