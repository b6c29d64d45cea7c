package com.Brirovo.DaMiYinApp.view.update;

/** 供应商订单条目上的按钮回调（position 为条目位置） */
public interface FreshImg1CallBack {
    void previewImg(int position);

    void updateGvImgShow(int position);

    void openGallery(int position);
}
