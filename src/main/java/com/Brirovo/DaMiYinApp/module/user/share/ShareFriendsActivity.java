/*
 * Screen for inviting partners. It offers three type tabs (index 0 broker, 1 supplier, 2
 * customer), each with a description, a QR code and a share action. initData asks the presenter
 * for share info. onShareResult copies the returned list, labels the tabs and selects tab 0. A tab
 * click copies that index's entry into the current share fields, highlights only that tab and
 * rebuilds the QR code from the chosen URL. The share button works only after some entry has
 * supplied a type value.
 */
package com.Brirovo.DaMiYinApp.module.user.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.event.BindClick;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.user.share.bean.ShareFriendsDataBean;
import com.Brirovo.DaMiYinApp.module.user.share.bean.ShareTypeInfoBean;
import com.Brirovo.DaMiYinApp.util.pro.ArrayUtil;
import com.Brirovo.DaMiYinApp.util.pro.ResourceUtil;
import com.Brirovo.DaMiYinApp.util.pro.ShareManager;
import com.Brirovo.DaMiYinApp.util.pro.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareFriendsActivity extends BaseMvpActivity<ShareFriendsPresenter> implements ShareFriendsContract.IView {


    public static void open(Context context) {
        context.startActivity(new Intent(context, ShareFriendsActivity.class));
    }

    @BindClick
    @BindView(R.id.share_friends_type_broker)
    private TextView mBrokerTypeView;
    @BindClick
    @BindView(R.id.share_friends_type_supplier)
    private TextView mSupplierTypeView;
    @BindClick
    @BindView(R.id.share_friends_type_customer)
    private TextView mCustomerTypeView;

    @BindView(R.id.share_friends_type_describe_view)
    private TextView mDescribeView;
    @BindView(R.id.share_friends_center_qr)
    private ImageView mQrCodeImageView;

    @BindView(R.id.share_friends_center_message)
    private TextView mShareDescribeView;
    @BindClick
    @BindView(R.id.share_friends_button)
    private View mShareFriendsButton;

    @BindView(R.id.share_friends_type_customer_content)
    private View mCustomerTypeContentView;

    /**
     * Filled only by onShareResult; tab clicks read it by fixed index and fall back to built-in
     * text when the index is missing.
     */
    private List<ShareTypeInfoBean> mTypeInfo = new ArrayList<>();

    private ShareManager mShareManager;

    // 当前选择的值
    private String mSelectType;

    // 分享标题
    private String mShareTitle;
    // 分享内容
    private String mShareContent;
    // 分享链接
    private String mShareUrl;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_share_friedns;
    }

    @Override
    protected ShareFriendsPresenter createPresenter() {
        return new ShareFriendsPresenter();
    }

    @Override
    protected void initView() {
        setHeadTitle("邀请合作伙伴");
    }

    @Override
    protected void initData() {
        // The share manager must exist before a share click, and the presenter request goes out
        // after it has been created.
        mShareManager = ShareManager.newInstance(this);
        mPresenter.getShareInfo();
    }

    void ensureQr() {
        // The QR bitmap is square, 220 dp on each side converted to pixels, and encodes the
        // current share URL.
        int size = ResourceUtil.dp2px(220);
        Bitmap bitmap = SystemUtil.generateQrBitmap(mShareUrl, size, size, false, null);

        mQrCodeImageView.setImageBitmap(bitmap);

    }

    private void ensureDefault() {

        mDescribeView.setVisibility(View.VISIBLE);
        String content = "经纪人是指印刷行业中介角色的人群，业内也叫业务员或炒单员。";
        // When entry 0 is missing, only the description falls back to the built-in text; the share
        // fields keep whatever they held before.
        if (ArrayUtil.isGetSafe(mTypeInfo, 0)) {
            ShareTypeInfoBean bean = mTypeInfo.get(0);
            content = bean.getContent();
            mSelectType = bean.getTypeValue();
            mShareTitle = bean.getTitle();
            mShareContent = bean.getShareContent();
            mShareUrl = bean.getShareUrl();
        }
        mDescribeView.setText(content);
        resetTypeUi();
        setSelected(mBrokerTypeView);
        ensureQr();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first. Each tab branch then follows the same steps as
        // ensureDefault, but with its own index and fallback text.
        super.onClick(v);
        if (v == mBrokerTypeView) {
            ensureDefault();
        } else if (v == mSupplierTypeView) {
            mDescribeView.setVisibility(View.VISIBLE);
            String content = "供应商是指印刷行业中的供给方，可以是印刷厂、加工厂、纸行、耗材供应商等。";

            if (ArrayUtil.isGetSafe(mTypeInfo, 1)) {
                ShareTypeInfoBean bean = mTypeInfo.get(1);
                content = bean.getContent();
                mSelectType = bean.getTypeValue();
                mShareTitle = bean.getTitle();
                mShareContent = bean.getShareContent();
                mShareUrl = bean.getShareUrl();
            }
            mDescribeView.setText(content);
            // All tabs are reset before one is highlighted, so exactly one tab shows the selected
            // colors.
            resetTypeUi();
            setSelected(mSupplierTypeView);
            ensureQr();
        } else if (v == mCustomerTypeView) {
            mDescribeView.setVisibility(View.VISIBLE);
            String content = "直客是指印刷行业中的需求方，通常指需要做印刷的企业或采购人员。";

            if (ArrayUtil.isGetSafe(mTypeInfo, 2)) {
                ShareTypeInfoBean bean = mTypeInfo.get(2);
                content = bean.getContent();
                mSelectType = bean.getTypeValue();
                mShareTitle = bean.getTitle();
                mShareContent = bean.getShareContent();
                mShareUrl = bean.getShareUrl();
            }
            mDescribeView.setText(content);
            resetTypeUi();
            setSelected(mCustomerTypeView);
            ensureQr();
        } else if (v == mShareFriendsButton) {
            if (TextUtils.isEmpty(mSelectType)) {
                showToast("请选择合作伙伴");
            } else {
                mShareManager.show(mShareTitle, mShareContent, mShareUrl, null);
            }
        }
    }

    private void resetTypeUi() {
        setUnSelect(mBrokerTypeView);
        setUnSelect(mSupplierTypeView);
        setUnSelect(mCustomerTypeView);
    }

    private void setUnSelect(TextView view) {
        view.setTextColor(ResourceUtil.getColor(R.color.white));
        // Unselected colors are the inverse of setSelected: white text on the button color.
        view.setBackgroundResource(R.color.button);
    }

    private void setSelected(TextView view) {
        view.setTextColor(ResourceUtil.getColor(R.color.button));
        view.setBackgroundResource(R.color.white);
    }

    @Override
    public void onShareResult(ShareFriendsDataBean shareFriendsDataBean) {
        List<ShareTypeInfoBean> typeInfo = shareFriendsDataBean.getTypeInfo();
        // An empty or missing list returns early, leaving the labels, the selection and the share
        // fields unchanged.
        if (ArrayUtil.isEmpty(typeInfo)) return;
        mTypeInfo.clear();
        mTypeInfo.addAll(typeInfo);

        // The customer tab stays hidden unless the list has a third entry. For example, a list
        // with two entries shows only the broker and supplier tabs.
        mCustomerTypeContentView.setVisibility(View.GONE);
        mShareDescribeView.setText(shareFriendsDataBean.getShareDescribe());

        for (int i = 0; i < typeInfo.size(); i++) {
            ShareTypeInfoBean bean = typeInfo.get(i);
            // Null entries are skipped, so the matching tab keeps its layout text.
            if (bean == null) continue;
            if (i == 0) {
                mBrokerTypeView.setText(bean.getType());
            } else if (i == 1) {
                mSupplierTypeView.setText(bean.getType());
            } else if (i == 2) {
                mCustomerTypeContentView.setVisibility(View.VISIBLE);
                mCustomerTypeView.setText(bean.getType());
            }
        }

        // After the labels are set, tab 0 is selected by default, which fills the share fields and
        // draws the first QR code.
        ensureDefault();
    }
}
