package com.Brirovo.DaMiYinApp.view.svprogresshud;

/** position: 取消按钮为 -1，其余按 destructive、others 的顺序从 0 开始编号 */
public interface OnItemClickListener {
    void onItemClick(Object alertView, int position);
}
