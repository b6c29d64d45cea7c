package com.Brirovo.DaMiYinApp.module.customprice;

import android.support.v4.app.Fragment;

// Placeholder: the 定价单 tab.
public class CustomPriceOrderListFragment extends Fragment {
    public CustomPriceOrderListFragment() {
    }
}
