/*
 * Presenter lifecycle contract pairing attachView with detachView for one view type.
 */
package com.Brirovo.DaMiYinApp.module.base;

public interface IMvpPresenter<V extends IMvpView> {
    void attachView(V view);

    void detachView();
}
