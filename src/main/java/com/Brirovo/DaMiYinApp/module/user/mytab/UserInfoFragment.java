package com.Brirovo.DaMiYinApp.module.user.mytab;

import android.support.v4.app.Fragment;

/**
 * “我的” tab（占位）
 */
public class UserInfoFragment extends Fragment {
}
