/*
 * Supplier certification screen: the user picks one business licence photo with the Album library,
 * and the path is sent to the presenter for OCR. A successful recognition fills the company
 * fields, which the user checks and then submits. The picked path is held in mCompanyLicenceImage
 * and mSelectedImages. updateGvImgShow clears both whenever the photo is deleted or recognition
 * fails, which puts the screen back in its add-photo state. Submission runs only after
 * checkInputValue passes, and onRequestFinish closes the screen with a success flag once the
 * presenter reports that the submission succeeded.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.activity.AgreementActivity;
import com.Brirovo.DaMiYinApp.event.BindView;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.bean.OcrCompanyInfoResult;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.HideIMEUtil;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 供应商认证
 */

public class SupplierCertificationActivity extends BaseMvpActivity<SupplierVerifyPresenter> implements SupplierVerifyContract.IView {

    /**
     * Request codes tell the two Album screens apart; only the gallery code is acted on in
     * onActivityResult, because the preview is opened read-only.
     */
    private static final int REQUEST_CODE_GALLERY = 100;
    private static final int REQUEST_CODE_PREVIEW = 101;
    @BindView(R.id.sdvItemShowImg)
    private SimpleDraweeView mImgView;
    @BindView(R.id.rlItemShow)
    private View mmImagePreview;
    @BindView(R.id.agreement_text)
    private TextView mAgreeLicenceView;
    @BindView(R.id.ivItemAdd)
    private LinearLayout mBusinessLicenceImageContent;
    @BindView(R.id.ivDeleteImg)
    private ImageView mDeleteImg;
    @BindView(R.id.check_pass)
    private CheckBox mCheckBox;
    @BindView(R.id.submit_credentials)
    private Button mSubmitCredentials;
    @BindView(R.id.ed_text1)
    private EditText mCompanyNameEditText;
    @BindView(R.id.ed_text2)
    private EditText mCompanyNumberEdt;
    @BindView(R.id.ed_text3)
    private EditText mConnectPersonNameEdt;
    @BindView(R.id.ed_text5)
    private EditText mCompanyDetailAddressEdt;
    @BindView(R.id.company_info_registered_capital)
    private EditText mRegisteredCapitalEdit;
    @BindView(R.id.company_info_date_of_establishment)
    private EditText mEstablishDateEdit;
    @BindView(R.id.company_info_operating_period)
    private EditText mValidPeriod;
    @BindView(R.id.company_info_business)
    private EditText mBusinessEdit;
    @BindView(R.id.company_info_type)
    private EditText mCompanyTypeEdt;

    /**
     * Holds at most one path, since the picker allows a single selection; it is passed to the
     * preview as its checked list.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();

    /**
     * Null until a photo is picked and "" after a delete; TextUtils.isEmpty treats both as empty,
     * so submission is blocked in either state.
     */
    private String mCompanyLicenceImage;

    @Override
    protected void initView() {
        HideIMEUtil.wrap(this);
        setHeadTitle(R.string.supplier);
    }


    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_supplier_certification;
    }

    @Override
    protected void initData() {
        // The activity itself is the click listener for all five views, and onClick dispatches on
        // the view id.
        mAgreeLicenceView.setOnClickListener(this);
        mSubmitCredentials.setOnClickListener(this);
        mBusinessLicenceImageContent.setOnClickListener(this);
        mImgView.setOnClickListener(this);
        mDeleteImg.setOnClickListener(this);
    }

    @Override
    protected SupplierVerifyPresenter createPresenter() {
        return new SupplierVerifyPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sdvItemShowImg://预览
                previewImg();
                break;

            case R.id.ivDeleteImg://删除
                updateGvImgShow();
                break;

            case R.id.ivItemAdd://打开相册
                openGallery();
                break;

            // Opens the agreement page with a "type" extra of "4", which AgreementActivity reads
            // to choose what it shows.
            case R.id.agreement_text: {
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            }

            case R.id.submit_credentials://提交审核
                // submitVerify builds a File from mCompanyLicenceImage, so it must run only after
                // the checks have confirmed that a path is set.
                if (checkInputValue())
                    submitVerify();
                break;
        }

    }

    /**
     * Opens the Album gallery at the first picked image; checkFunction(false) hides selection
     * toggles, so the preview cannot change the selection.
     */
    private void previewImg() {
        Album.gallery(this)
                .requestCode(REQUEST_CODE_PREVIEW)
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .checkedList(mSelectedImages)
                .currentPosition(0)
                .checkFunction(false)
                .start();
    }

    /**
     * 更新相册图片的显示
     */
    public void updateGvImgShow() {
        // Resets the selection to nothing: clears both path holders, shows the add button and
        // hides the preview tile again.
        mSelectedImages.clear();
        mCompanyLicenceImage ="";
        mBusinessLicenceImageContent.setVisibility(View.VISIBLE);
        mmImagePreview.setVisibility(View.GONE);
    }

    private void submitVerify() {
        // Only the name, registration number, contact and address fields are sent; the other
        // OCR-filled fields stay on screen only.
        Map<String, Object> map = new HashMap<>();
        // The type and region values are fixed strings, not user input.
        map.put("member_type", "3");
        map.put("mobile_phone", UserSharedPref.getInstance().getMobilePhone());
        map.put("real_name", mCompanyNameEditText.getText().toString());//供应商名字
        map.put("connect_people", mConnectPersonNameEdt.getText().toString());//联系人
        map.put("country", "1");//省份
        map.put("contry5", "1");//城市
        map.put("organize", mCompanyNumberEdt.getText().toString());//营业执照注册号
        map.put("factory2", mCompanyDetailAddressEdt.getText().toString());//详细地址
        map.put("bisiness_img", new File(mCompanyLicenceImage));//营业执照图片

        mPresenter.submitVerify(map);
    }

    /**
     * Checks the fields in order and shows a toast for the first one that fails, so the user sees
     * one message at a time; the agreement checkbox is checked last.
     */
    private boolean checkInputValue() {
        if (TextUtils.isEmpty(mCompanyNameEditText.getText().toString())) {
            showToast(R.string.company_not_empty);
            return false;
        }
        if (TextUtils.isEmpty(mCompanyNumberEdt.getText().toString())) {
            showToast(R.string.company_number_not_empty);
            return false;
        }
        if (TextUtils.isEmpty(mConnectPersonNameEdt.getText().toString())) {
            showToast(R.string.company_contact_person);
            return false;
        }
        if (TextUtils.isEmpty(mCompanyDetailAddressEdt.getText().toString())) {
            showToast(R.string.please_input_detail_address);
            return false;
        }
        if (TextUtils.isEmpty(mCompanyLicenceImage)) {
            showToast(R.string.please_upload_company_licence_image);
            return false;
        }
        if (!mCheckBox.isChecked()) {
            showToast(R.string.pleanse_click_agreen_licence);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GALLERY: {//从相册返回
                // A cancelled pick leaves the current photo and fields untouched.
                if (resultCode == RESULT_OK) {
                    mSelectedImages.clear();
                    mBusinessLicenceImageContent.setVisibility(View.GONE);
                    mmImagePreview.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getApplication())
                            .load("file://" + Album.parseResult(data).get(0))
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default_gray)
                            .into(mImgView);
                    // With selectCount(1) the result list has one entry, so index 0 is the picked
                    // photo.
                    mCompanyLicenceImage = Album.parseResult(data).get(0);
                    mSelectedImages.add(mCompanyLicenceImage);
                    // Passing true asks for the BusinessLicenseIdentification request type; the
                    // fields are filled later in onRecognitionResult.
                    mPresenter.recognition(mCompanyLicenceImage, true);
                }
                break;
            }
        }
    }

    public void openGallery() {
        // Single-choice picker in two columns, with the camera allowed as a source.
        Album.album(this)
                .requestCode(REQUEST_CODE_GALLERY)
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .selectCount(1)
                .columnCount(2)
                .camera(true)
                .start();
    }

    @Override
    public void onRequestFinish(int requestType, boolean isSuccess) {
        super.onRequestFinish(requestType, isSuccess);
        switch (requestType) {
            case SupplierVerifyContract.RequestType.SubmitVerify:
                if (isSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("ac_submit_success_tag", true);
                    // The "ac_submit_success_tag" extra returns the success state to the screen
                    // that started this one.
                    finishWithDataFlag(intent);
                }
                break;
            case SupplierVerifyContract.RequestType.BusinessLicenseIdentification:
            case SupplierVerifyContract.RequestType.OldBusinessLicenseIdentification:
                // A failed recognition request drops the photo, so no unrecognised licence stays
                // picked.
                if (!isSuccess) {
                    updateGvImgShow();
                }
                break;

        }
    }

    @Override
    public void onRecognitionResult(final OcrCompanyInfoResult result, final int action) {
        // Posts the work to the UI thread so the EditText updates run there whatever thread
        // delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result counts as a failure, so it shows the toast and resets the photo
                // instead of throwing.
                if (result != null && result.isSuccess()) {
                    switch (action) {
                        case SupplierVerifyContract.RequestType.BusinessLicenseIdentification:
                        case SupplierVerifyContract.RequestType.OldBusinessLicenseIdentification:
                            mCompanyNumberEdt.setText(result.getRegNum());
                            mCompanyNameEditText.setText(result.getName());
                            mCompanyTypeEdt.setText(result.getType());
                            mCompanyDetailAddressEdt.setText(result.getAddress());
                            mConnectPersonNameEdt.setText(result.getPerson());
                            mRegisteredCapitalEdit.setText(result.getRegisteredCapital());
                            mEstablishDateEdit.setText(result.getEstablishDate());
                            mValidPeriod.setText(result.getValidPeriod());
                            mBusinessEdit.setText(result.getBusiness());
                            break;
                    }
                } else {
                    // Both recognition types fail the same way: a toast, then the photo is
                    // cleared.
                    showToast(R.string.card_recognition_fail);
                    switch (action) {
                        case SupplierVerifyContract.RequestType.BusinessLicenseIdentification:
                            updateGvImgShow();
                            break;
                        case SupplierVerifyContract.RequestType.OldBusinessLicenseIdentification:
                            updateGvImgShow();
                            break;
                    }
                }
            }
        });

    }
}
