/*
 * Asks the asset presenter for the money log as soon as the view is set up. It then prints each
 * returned record as one line of time, title and amount.
 */
package com.Brirovo.DaMiYinApp.activity;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.bean.pro.BaseServerResult;
import com.Brirovo.DaMiYinApp.module.asset.AssetContract;
import com.Brirovo.DaMiYinApp.module.asset.AssetFormActivity;
import com.Brirovo.DaMiYinApp.module.asset.bean.AssetServerResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** 资金明细：服务器记录的每笔资金变动（时间、名目、金额），新的在前 */
public class DetailedActivity extends AssetFormActivity {

    @Override
    protected void initView() {
        setHeadTitle(R.string.withdrawal_of_bank_card_bill);
        // The reply arrives later in onAssetResult.
        mPresenter.request(AssetContract.RequestType.MoneyLog);
    }

    @Override
    public void onAssetResult(int requestType, BaseServerResult result) {
        // Each element is expected to be an object with time, title and amount fields. The lines
        // keep the server's order.
        JsonArray moves = ((AssetServerResult) result).getData(JsonArray.class);
        StringBuilder text = new StringBuilder();
        for (JsonElement e : moves) {
            JsonObject move = e.getAsJsonObject();
            // For example, a record with time T, title "充值" and amount "100.00" becomes the line
            // "T  充值  100.00".
            text.append(move.get("time").getAsString()).append("  ").append(move.get("title").getAsString())
                    .append("  ").append(move.get("amount").getAsString()).append('\n');
        }
        // An empty array shows the placeholder string instead of a blank view.
        mTextView.setText(moves.size() == 0 ? getString(R.string.money_log_empty) : text);
    }
}
