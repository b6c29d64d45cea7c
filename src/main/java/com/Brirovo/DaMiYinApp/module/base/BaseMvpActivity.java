/*
 * Activity base that creates the presenter through the package-private onCreatePresenter hook,
 * which BaseActivity.onCreate calls before initView, and detaches it in onDestroy before the base
 * unregisters from EventBus.
 */
package com.Brirovo.DaMiYinApp.module.base;

/**
 * MVP Activity 基类：Presenter 在 initView 之前创建并绑定，onDestroy 时解绑
 */
public abstract class BaseMvpActivity<P extends IMvpPresenter> extends BaseActivity implements IMvpView {
    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    void onCreatePresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
