/*
 * Base fragment that calls the abstract onContentReady right after the framework's onViewCreated,
 * passing the same view and saved state, so subclasses set up their content once the view exists.
 */
package com.qualania.algo.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentReady(view, savedInstanceState);
    }

    protected abstract void onContentReady(@NonNull View view, @Nullable Bundle savedInstanceState);
}
