/*
 * Two Robolectric checks of shared screen plumbing. One starts ShareFriendsActivity and clicks an
 * annotated view, and the other drives BankCardDataAdapter directly with a single item.
 */
package com.Brirovo.DaMiYinApp.module.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.BankCardDataAdapter;
import com.Brirovo.DaMiYinApp.module.asset.bankcard.data.BankCardDataBean;
import com.Brirovo.DaMiYinApp.module.user.share.ShareFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    /** @BindView fills private fields and @BindClick sends their clicks to the screen's onClick. */
    @Test
    public void boundViewClickReachesOnClick() {
        ShareFriendsActivity activity = Robolectric.buildActivity(ShareFriendsActivity.class).setup().get();
        // The description becoming visible with the supplier text shows that the field binding and
        // the click routing both ran.
        activity.findViewById(R.id.share_friends_type_supplier).performClick();
        TextView describe = activity.findViewById(R.id.share_friends_type_describe_view);
        assertEquals(View.VISIBLE, describe.getVisibility());
        assertTrue(describe.getText().toString().startsWith("供应商"));
    }

    /** The row past the data has no item and is bound as the add-card row. */
    @Test
    public void adapterBindsNullItemPastData() {
        BankCardDataAdapter adapter = new BankCardDataAdapter(RuntimeEnvironment.getApplication());
        // One bean yields two rows, the item plus the add row. getItem returns null both past the
        // data and below zero.
        adapter.initDatas(Collections.singletonList(new BankCardDataBean()));
        assertEquals(2, adapter.getCount());
        assertNull(adapter.getItem(1));
        assertNull(adapter.getItem(-1));
        // Row 1 is built with a real parent, and its add_a_bank_card text equals the binding
        // screen's title string.
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        TextView add = row.findViewById(R.id.add_a_bank_card);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bind_bank_card_activity_title), add.getText().toString());
    }
}
