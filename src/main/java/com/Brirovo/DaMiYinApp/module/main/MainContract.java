package com.Brirovo.DaMiYinApp.module.main;

import com.Brirovo.DaMiYinApp.bean.pro.UpdateDataBean;
import com.Brirovo.DaMiYinApp.module.base.IMvpView;

/**
 * 主界面
 */
public class MainContract {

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
