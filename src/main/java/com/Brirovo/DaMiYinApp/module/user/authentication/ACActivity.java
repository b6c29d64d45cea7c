/*
 * Shows the user's verification status and lets them start or redo verification. initData reads
 * the stored status and user type. initAcStatus then hides every panel, and one of two handlers,
 * picked by the stored registration flag, shows the panels, icons and button text for the current
 * status. The presenter can send a newer status through updateAcStatus, which renders the screen
 * again the same way. A verification screen can report success through its result extra or an
 * application-wide flag checked in onResume. The screen then reloads, and the "mark" extra decides
 * whether it opens the main screen or closes; that success also changes where the back button
 * leads.
 */
package com.Brirovo.DaMiYinApp.module.user.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.MyApplication;
import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.base.BaseMvpActivity;
import com.Brirovo.DaMiYinApp.module.main.MainActivity;
import com.Brirovo.DaMiYinApp.module.user.UserType;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.broker.ACAgentActivity;
import com.Brirovo.DaMiYinApp.module.user.authentication.verify.supplier.SupplierCertificationActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;
import com.Brirovo.DaMiYinApp.view.ContextCompat1;

public class ACActivity extends BaseMvpActivity<AcPresenter> implements AcContract.IView {
    /**
     * Boolean extra that a verification screen puts in its result to report a successful
     * submission; onActivityResultWithData refreshes only when it is true.
     */
    public static final String AC_SUBMIT_SUCCESS_TAG = "ac_submit_success_tag";
    /**大米通独家营业执照商家*/
    private RelativeLayout mBrokerAcContentView;
    /**打印店、供应商*/
    private RelativeLayout mSupplierAcContentView;
    /**营业执照商家 待审核提示信息*/
    private LinearLayout mVerifyingNoticeMessageView;
    /**营业执照商家 待审核状态显示*/
    private TextView mBrokerStatusIconView;
    /**营业执照商家 待审核按钮*/
    private TextView  mBrokerAcButton;
    /**打印店、供应商 待审核状态显示*/
    private TextView mSupplierStatusIconView;
    /**打印店、供应商 待审核按钮*/
    private TextView mSupplierAcButton;
    /**认证提示信息*/
    private TextView mAcNoticeMessageView;
    /**联系客服按钮*/
    private TextView mContactCustomerServer;
    /**认证类型名称*/
    private TextView mAcTypeNameView;
    /**质量资质商家内容视图*/
    private RelativeLayout mQualityBrokerAcContentView;
    /**质量资质商家 待审核状态显示*/
    private TextView mQualityBrokerStatusIconView;
    /**质量资质商家 待审核按钮*/
    private TextView mQualityBrokerAcButton;
   /**
    * Status code and user type as read from UserSharedPref; updateAcStatus can later replace
    * mAcStatus.
    */
   private String mAcStatus,mUserType;
    /**
     * Value of the "mark" extra. Each of "2" to "5" changes what happens after a submission or on
     * back; any other value, including null, changes nothing.
     */
    private String mReturnType ;
    /**
     * Set once a submission succeeds while this screen is open; onBackClick then sends the user to
     * the main screen.
     */
    private boolean isSuccessSubmitAc = false;

    @Override
    protected AcPresenter createPresenter() {
        return  new AcPresenter();
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        // May be null if the starter passed no "mark". Every use compares a constant against it,
        // so null simply matches no case.
        mReturnType = getIntent().getStringExtra("mark");
    }

    @Override
    protected void initView() {
        setHeadTitle(R.string.ac_title);

        //大米通独家营业执照商家状态显示的视图
        mBrokerAcContentView = (RelativeLayout) findViewById(R.id.rl_agent);
        //供应商、打印店状态显示
        mSupplierAcContentView = (RelativeLayout) findViewById(R.id.rl_print_shop);

      //营业执照独家打印状态显示
        mBrokerStatusIconView = (TextView) findViewById(R.id.tv_agent_state);
      //营业执照独家打印代理商 待审核状态的按钮
        mBrokerAcButton = (TextView) findViewById(R.id.tv_ac_agent);
        // This activity is the click listener itself; onClick dispatches by view ID.
        mBrokerAcButton.setOnClickListener(this);

        //打印店和供应商状态显示
        mSupplierStatusIconView = (TextView) findViewById(R.id.tv_print_state); //状态icon显示
        mSupplierAcButton = (TextView) findViewById(R.id.tv_ac_print); //待审核状态的按钮

        mSupplierAcButton.setOnClickListener(this);

        mAcNoticeMessageView = (TextView) findViewById(R.id.text);
        mAcTypeNameView      = (TextView) findViewById(R.id.jingjiren);

        mVerifyingNoticeMessageView = (LinearLayout) findViewById(R.id.lin_shenhezhon);

        //联系客服
        mContactCustomerServer = (TextView) findViewById(R.id.text_phone);
        mContactCustomerServer.setOnClickListener(this);

        //质量资质的代理商认证
        mQualityBrokerAcContentView = (RelativeLayout) findViewById(R.id.rl_quality_broker);
        mQualityBrokerStatusIconView = (TextView) findViewById(R.id.tv_quality_broker);
        mQualityBrokerAcButton  = (TextView) findViewById(R.id.tv_ac_quality_broker);
        mQualityBrokerAcButton.setOnClickListener(this);
        //供应商入住
        findViewById(R.id.ac_rice_gold).setVisibility(AppParams.isCustomerApp ? View.GONE  : View.VISIBLE);
    }


    @Override
    protected void initData() {

        // This check sees the status from the previous load, before it is read again below. On the
        // first call mAcStatus is still null, so the server status is always requested; a later
        // refresh skips the request if the earlier status was "1".
        if(!"1".equals(mAcStatus)) {
            mPresenter.getAcStatus();
        }

        mAcStatus = UserSharedPref.getInstance().getStatus();
        mUserType = UserSharedPref.getInstance().getUserType();

        // Renders at once from the stored values; a newer status from the presenter comes later
        // through updateAcStatus.
        initAcStatus();

    }

    @Override
    public void initAcStatus() {
        // Every panel is hidden first, so each handler only has to show what its state needs. A
        // re-render therefore never leaves panels from a previous status visible.
        mBrokerAcContentView.setVisibility(View.GONE);
        mSupplierAcContentView.setVisibility(View.GONE);
        mQualityBrokerAcContentView.setVisibility(View.GONE);
        mVerifyingNoticeMessageView.setVisibility(View.GONE);
        boolean isNatureReg = UserSharedPref.getInstance().isNatureReg();
        mAcNoticeMessageView.setVisibility(View.GONE);
        // When isNatureReg is false, handleNatureReg uses only the single broker panel; otherwise
        // handleAcStatus may also show the supplier and quality panels.
        if(!isNatureReg) {
            handleNatureReg();
            return;
        }

        handleAcStatus();

    }

    /** 认证状态 0.未认证 1.验证通过 2.待审核 3.审核失败*/
    private void handleAcStatus() {

        // Statuses "1" and "2" are laid out exactly as in handleNatureReg; only "3" and the
        // fallback differ.
        if ("1".equals(mAcStatus)) { //已认证
            mAcNoticeMessageView.setVisibility(View.GONE);
            mBrokerAcButton.setVisibility(View.GONE);
            mBrokerAcContentView.setVisibility(View.VISIBLE);
            mBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_green), null, null);
            ensureAcTypeName(mUserType);
        } else if ("2".equals(mAcStatus)) { //待审核
            mAcNoticeMessageView.setVisibility(View.GONE);
            mBrokerAcContentView.setVisibility(View.VISIBLE);
            mBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_wait_red), null, null);
            mBrokerAcButton.setVisibility(View.VISIBLE);
            mBrokerAcButton.setEnabled(false);
            // Suppliers get no pending-review notice; every other user type sees it.
            if(!UserType.Supplier.equals(mUserType)) {
                mVerifyingNoticeMessageView.setVisibility(View.VISIBLE);
            }
            mBrokerAcButton.setText("待审核");
            ensureAcTypeName(mUserType);
        } else if("3".equals(mAcStatus)){ //审核不通过
            mAcNoticeMessageView.setVisibility(View.GONE);
            // In the customer build the supplier panel stays hidden, here and in the fallback
            // below, matching the supplier entry that initView hides.
            if(!AppParams.isCustomerApp) {
                mSupplierAcContentView.setVisibility(View.VISIBLE);
            }
            mQualityBrokerAcContentView.setVisibility(View.VISIBLE);
            // Only one panel, chosen by user type, gets the failed icon and a re-verify button.
            // Type "3" marks the supplier panel. In the customer build, any type other than "0"
            // and "3" marks the quality panel; in the other build only "5" does. Any other type
            // gets no failed marking.
            if(UserType.Agent.equals(mUserType)){
                mBrokerAcContentView.setVisibility(View.VISIBLE);
                mAcTypeNameView.setText(R.string.ac_type_name_broker);
                mBrokerAcButton.setText(R.string.ac_reset);
                mBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_no_red), null, null);
                mBrokerAcButton.setEnabled(true);
            }else if(UserType.Supplier.equals(mUserType)){
                mSupplierStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_no_red), null, null);
                mSupplierAcButton.setEnabled(true);
                mSupplierAcButton.setText(R.string.ac_reset);
            }else if(AppParams.isCustomerApp || UserType.QualityBroker.equals(mUserType)){
                mQualityBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_no_red), null, null);
                mQualityBrokerAcButton.setEnabled(true);
                mQualityBrokerAcButton.setText(R.string.ac_reset);
            }
        } else { //未认证
            // Reached for any status other than "1", "2" or "3", including null before the
            // presenter answers; it shows the notice and the entry panels.
            mAcNoticeMessageView.setVisibility(View.VISIBLE);
            if(!AppParams.isCustomerApp){
                mSupplierAcContentView.setVisibility(View.VISIBLE);
            }
            mQualityBrokerAcContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike handleAcStatus, this path shows only the broker panel in every state. It adds a
     * re-verify button on status "3" and sets the broker type name when the user is unverified.
     */
    private void handleNatureReg() {

        if ("1".equals(mAcStatus)) { //已认证
            mAcNoticeMessageView.setVisibility(View.GONE);
            mBrokerAcButton.setVisibility(View.GONE);
            mBrokerAcContentView.setVisibility(View.VISIBLE);
            mBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_green), null, null);
            ensureAcTypeName(mUserType);
        } else if ("2".equals(mAcStatus)) { //待审核
            mAcNoticeMessageView.setVisibility(View.GONE);
            mBrokerAcContentView.setVisibility(View.VISIBLE);
            mBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_wait_red), null, null);
            mBrokerAcButton.setVisibility(View.VISIBLE);
            mBrokerAcButton.setEnabled(false);
            if(!UserType.Supplier.equals(mUserType)) {
                mVerifyingNoticeMessageView.setVisibility(View.VISIBLE);
            }
            mBrokerAcButton.setText("待审核");
            ensureAcTypeName(mUserType);
        }else if("3".equals(mAcStatus)){ //审核不通过
            mAcNoticeMessageView.setVisibility(View.GONE);
            mBrokerAcContentView.setVisibility(View.VISIBLE);
            mBrokerStatusIconView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_vc_no_red), null, null);
            mBrokerAcButton.setVisibility(View.VISIBLE);
            mBrokerAcButton.setEnabled(true);
            mBrokerAcButton.setText(R.string.ac_reset);
            ensureAcTypeName(mUserType);
        } else { //未认证
            // Status "0", null or any unknown code ends up here.
            mBrokerAcContentView.setVisibility(View.VISIBLE);
            mAcNoticeMessageView.setVisibility(View.VISIBLE);
            mAcTypeNameView.setText(R.string.ac_type_name_broker);
        }
    }

    /**
     * Sets the type label from the user type code, and several codes share a label. For example,
     * "7" and "5" show the same broker name as "0", while "100" and "6" both show the salesman
     * name.
     */
    private void ensureAcTypeName(String type){
        int titleId;
        switch (type){
            case UserType.Agent:
            case UserType.Customer:
            case UserType.QualityBroker:
                titleId = R.string.ac_type_name_broker;
                break;
            case UserType.BrokerPartner:
                titleId = R.string.ac_type_name_broker_partner;
                break;
            case UserType.Supplier:
                titleId = R.string.ac_type_name_supplier;
                break;
            case UserType.Salesman:
                titleId = R.string.ac_type_name_salesman;
                break;
            case UserType.SalesmanAgent:
                titleId = R.string.ac_type_name_salesman;
                break;
            default:
                // unknown type: keep the current name
                return;
        }
        mAcTypeNameView.setText(titleId);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for the phone button, so only the verification buttons start another screen.
        Intent intent = null;
        switch (v.getId()){
            // The quality button and the broker button open the same verification screen.
            case R.id.tv_ac_quality_broker:  //代理商认证（质检或其它商家）
            case R.id.tv_ac_agent:
                intent = new Intent(this,ACAgentActivity.class);
                break;
            case R.id.tv_ac_print: //打印店、供应商认证
                intent = new Intent(this,SupplierCertificationActivity.class);
                break;
            case R.id.text_phone:
                ContextCompat1.showDialDialog(this,this.getString(R.string.server_phone_number),this.getString(R.string.contact_service));
                break;
        }
        if(intent != null) {
            // Request code 0 is never checked later; onActivityResultWithData reacts only to the
            // success extra in the returned data.
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_right_in, R.anim.fade_out_center);
        }
    }
    /**
     * 返回键响应处理
     */
    @Override
    protected boolean onBackClick() {
        // Example: with mark "4", a successful submission goes back to the main screen's user info
        // page. With mark "2", the home page opens even without a submission, and any other mark
        // after a success also leads to the home page. In every case the default back handling
        // still runs afterwards.
        if("4".equals(mReturnType) && isSuccessSubmitAc){
            startActivity(new Intent(this,MainActivity.class).putExtra("ShowFragment","userInfoFragment").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else if("2".equals(mReturnType) || isSuccessSubmitAc) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ShowFragment", "homeFragment");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return super.onBackClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is application-wide and is cleared right after it is seen, so each recorded
        // submission triggers one refresh.
        if(MyApplication.getApplication().isVerifySubmitted() ){//认证页面提交成功之后返回
            // initData reads the stored status again and asks for the server status unless the
            // earlier status was "1"; initView then looks up the views and registers the click
            // listeners again.
            initData();
            initView();
            isSuccessSubmitAc = true;
            MyApplication.getApplication().setVerifySubmitted(false);

            // Mark "3" jumps to the main screen's home page and mark "5" closes this screen. With
            // any other mark the screen stays open, showing the refreshed status.
            if("3".equals(mReturnType)){
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("ShowFragment","homeFragment");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if ("5".equals(mReturnType)){
                finish();
            }
        }

    }

    @Override
    protected void onActivityResultWithData(int requestCode, Intent data) {
        super.onActivityResultWithData(requestCode, data);

        //认证页面提交成功要刷新数据
       if(data != null && data.getBooleanExtra(AC_SUBMIT_SUCCESS_TAG,false)){
           initData();
           initView();
           isSuccessSubmitAc = true;
           MyApplication.getApplication().setVerifySubmitted(false);

           if("3".equals(mReturnType)){
               Intent intent = new Intent(this,MainActivity.class);
               intent.putExtra("ShowFragment","homeFragment");
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
           }else if ("5".equals(mReturnType)){
               finish();
           }
       }
    }

    @Override
    public void updateAcStatus(String acStatus) {
        // Only the status is replaced; the user type stays as initData read it, and the whole
        // layout is rebuilt from the hidden state.
        mAcStatus = acStatus;
        initAcStatus();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_ac;
    }
}
