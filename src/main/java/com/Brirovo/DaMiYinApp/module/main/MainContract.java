/*
 * Main screen contract. Request codes let MainPresenter tell the two MainService replies apart,
 * and the view interface covers four tab clicks and the update dialog.
 */
package com.Brirovo.DaMiYinApp.module.main;

import com.Brirovo.DaMiYinApp.bean.pro.UpdateDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

/**
 * 主界面
 */
public class MainContract {

    /** 请求码：区分 MainService 的回复 */
    interface RequestType {
        /** 最新版本 */
        int CheckUpdate = 0;
        /** 省市区数据 */
        int Region = 1;
    }

    interface IMainView extends IMvpView {
        void onHomeTabClick();

        void onOrderTabClick();

        void onMyTabClick();

        void onDiscussPriceTabClick();

        /** 有新版本时弹出更新对话框 */
        void showUpdateDialog(UpdateDataBean bean);

        void dismissUpdateDialog();
    }
}
