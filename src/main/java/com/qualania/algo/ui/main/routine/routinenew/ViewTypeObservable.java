package com.qualania.algo.ui.main.routine.routinenew;

import g.x.b_2;

/**
 * Observable holder for the presenter's view type.
 */
public final class ViewTypeObservable extends b_2 {
    final Object firstValue;
    final RoutineNewPresenter presenter;

    public ViewTypeObservable(Object firstValue, Object initialValue, RoutineNewPresenter presenter) {
        super(initialValue);
        this.firstValue = firstValue;
        this.presenter = presenter;
    }

    // Propagates a changed view type to the adapter model and the view.
    @Override
    protected void c(g.a0.g_2 property, Object oldValue, Object newValue) {
        RoutineNewPresenter.ViewType newViewType = (RoutineNewPresenter.ViewType) newValue;
        RoutineNewPresenter.ViewType oldViewType = (RoutineNewPresenter.ViewType) oldValue;
        RoutineNewPresenter.getAdapterModel(this.presenter).setViewType(newViewType);
        if (oldViewType != newViewType) {
            this.presenter.getView().setViewType(newViewType);
        }

    }
}
