// Stand-in for the bank-card camera scanner's screen (a device, not rebuilt): an EditText for the
// card number (id android.R.id.edit) and an OK button (android.R.id.button1); OK returns RESULT_OK with the typed number.
package com.Brirovo.DaMiYinApp.util.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class BankCardScanActivity extends Activity {
    private EditText mNumberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mNumberEdit = new EditText(this);
        mNumberEdit.setId(android.R.id.edit);
        mNumberEdit.setHint("银行卡号");
        mNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(mNumberEdit);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(BankCardScanner.EXTRA_CARD_NUMBER, mNumberEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
