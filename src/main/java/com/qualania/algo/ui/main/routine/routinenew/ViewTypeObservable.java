/*
 * Kotlin observable delegate behind the presenter's viewType property. Every set, including one to
 * the same value, pushes the new type into the adapter model, but the view is told only when the
 * type actually changes. The presenter reaches the model through its static getAdapterModel
 * accessor.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ViewTypeObservable extends ObservableProperty<Object> {
    final Object firstValue;
    final RoutineNewPresenter presenter;

    public ViewTypeObservable(Object firstValue, Object initialValue, RoutineNewPresenter presenter) {
        // initialValue seeds the delegate, while firstValue is only kept as a field.
        super(initialValue);
        this.firstValue = firstValue;
        this.presenter = presenter;
    }

    // Propagates a changed view type to the adapter model and the view.
    @Override
    protected void afterChange(KProperty<?> property, Object oldValue, Object newValue) {
        RoutineNewPresenter.ViewType newViewType = (RoutineNewPresenter.ViewType) newValue;
        RoutineNewPresenter.ViewType oldViewType = (RoutineNewPresenter.ViewType) oldValue;
        RoutineNewPresenter.getAdapterModel(this.presenter).setViewType(newViewType);
        // For example, NEW to NEW updates only the model, while NEW to EDIT_MODE updates both the
        // model and the view.
        if (oldViewType != newViewType) {
            this.presenter.getView().setViewType(newViewType);
        }

    }
}
