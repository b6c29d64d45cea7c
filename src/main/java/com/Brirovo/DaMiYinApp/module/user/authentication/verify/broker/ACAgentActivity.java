/*
 * Form for the broker verification request. initData fills the phone field from the cached mobile
 * number, and the agreement text opens AgreementActivity. The submit button runs checkInputValue,
 * then sends the trimmed name, ID card number and phone to the presenter. When the submit request
 * succeeds, onRequestFinish closes the screen with AC_SUBMIT_SUCCESS_TAG set to true.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.broker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.AgreementActivity;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.ACActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.HideIMEUtil;
import com.Brirovo.DaMiYinApp.view.Validation;

import java.util.HashMap;
import java.util.Map;

/**
 * 经纪人 / 质量经纪人认证：真实姓名、身份证号、手机号，同意认证协议后提交审核
 */
public class ACAgentActivity extends BaseMvpActivity<ACAgentPresenter> implements ACAgentContract.IView {

    @BindView(R.id.ac_agent_name)
    private EditText mNameEdit;
    @BindView(R.id.ac_agent_id_card)
    private EditText mIdCardEdit;
    @BindView(R.id.ac_agent_phone)
    private EditText mPhoneEdit;
    @BindView(R.id.check_pass)
    private CheckBox mCheckBox;
    @BindClick
    @BindView(R.id.agreement_text)
    private View mAgreeLicenceView;
    @BindClick
    @BindView(R.id.submit_credentials)
    private View mSubmitCredentials;

    @Override
    protected ACAgentPresenter createPresenter() {
        return new ACAgentPresenter();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_ac_agent;
    }

    @Override
    protected void initView() {
        HideIMEUtil.wrap(this);
        setHeadTitle(R.string.ac_agent_title);
    }

    @Override
    protected void initData() {
        mPhoneEdit.setText(UserSharedPref.getInstance().getMobilePhone());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mAgreeLicenceView) {
            startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "4"));
        } else if (v == mSubmitCredentials && checkInputValue()) {
            // These keys go unchanged into the attest_edit parameters, because ACAgentService
            // merges the map as it is.
            Map<String, Object> map = new HashMap<>();
            map.put("real_name", mNameEdit.getText().toString().trim());
            map.put("id_card", mIdCardEdit.getText().toString().trim());
            map.put("mobile_phone", mPhoneEdit.getText().toString().trim());
            mPresenter.submitVerify(map);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast. A name of only
     * spaces is empty after trimming and fails before the ID card is looked at. The agreement box
     * is checked last.
     */
    private boolean checkInputValue() {
        if (TextUtils.isEmpty(mNameEdit.getText().toString().trim())) {
            showToast(R.string.real_name_not_empty);
            return false;
        }
        if (!Validation.isIdCard(mIdCardEdit.getText().toString().trim())) {
            showToast(R.string.id_card_error);
            return false;
        }
        if (!mCheckBox.isChecked()) {
            showToast(R.string.pleanse_click_agreen_licence);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        // Only a successful SubmitVerify closes the screen; after a failed submit the form stays
        // open for another try. super runs first so the base class still handles every request.
        if (requestType == ACAgentContract.RequestType.SubmitVerify && isSuccess) {
            finishWithDataFlag(new Intent().putExtra(ACActivity.AC_SUBMIT_SUCCESS_TAG, true));
        }
    }
}
