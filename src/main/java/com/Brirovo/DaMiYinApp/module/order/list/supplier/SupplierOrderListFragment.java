package com.Brirovo.DaMiYinApp.module.order.list.supplier;

import android.support.v4.app.Fragment;

// Placeholder: the supplier / salesman order tab.
public class SupplierOrderListFragment extends Fragment {
    public SupplierOrderListFragment() {
    }
}
