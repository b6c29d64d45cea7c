package com.Brirovo.DaMiYinApp.module.discussprice.list;

import android.support.v4.app.Fragment;

// Placeholder: the 议价单 tab.
public class DiscussPriceOrderListFragment extends Fragment {
    public DiscussPriceOrderListFragment() {
    }
}
