/*
 * Bottom tab bar that inflates six FootItemView tabs from R.layout.app_foot, shows or hides them
 * by login state, user role and whether this build is the customer app, and reports taps to a
 * single FootCallBack as positions 0 to 5. A tap resets every tab to its unselected icon and
 * colour with resetFootView, highlights the tapped tab, then calls the callback. perform maps the
 * same positions back to simulated clicks, and displayNewDiscussPrice turns the point marker on
 * the discuss or order tab on or off.
 */
package com.Brirovo.DaMiYinApp.view.appbottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.user.login.LoginActivity;
import com.Brirovo.DaMiYinApp.util.sharedpref.UserSharedPref;

public class AppFootView extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	/**
	 * Position mapping used by perform and onClick: home 0, order 1, my 2, discuss 3, offer 4,
	 * message 5.
	 */
	private FootItemView mOrderTab, mDiscussPriceTab, mMyTab, mOfferPriceTab,mMessageTab,mHomeTab;

	private FootCallBack mFootCallBack;

	@SuppressLint("NewApi")
	public AppFootView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	public AppFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppFootView(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Every constructor ends here, so the tabs exist and are in their reset state once
	 * construction finishes.
	 */
	private void initView(Context context) {
		this.mContext = context;
		View view = View.inflate(context, R.layout.app_foot, this);
		mHomeTab = (FootItemView) view
				.findViewById(R.id.app_foot_item1);
		mOrderTab = (FootItemView) view
				.findViewById(R.id.app_foot_item2);
		mMyTab = (FootItemView) view.findViewById(R.id.app_foot_item3);
		mDiscussPriceTab = (FootItemView) view
				.findViewById(R.id.app_foot_item4);
		mOfferPriceTab = (FootItemView) view
				.findViewById(R.id.app_foot_item5);

		mMessageTab=(FootItemView) view
				.findViewById(R.id.app_foot_item_message);

		mHomeTab.setOnClickListener(this);
		mOrderTab.setOnClickListener(this);
		mMyTab.setOnClickListener(this);
		mDiscussPriceTab.setOnClickListener(this);
		mOfferPriceTab.setOnClickListener(this);
		mMessageTab.setOnClickListener(this);
		resetFootView();
	}

	/**
	 * 重置tab控件
	 */
	public void resetFootView() {
		// A logged-out user counts as an offer user, so in a non-customer build both price tabs
		// show before login.
		boolean offer = UserSharedPref.getInstance().isQualityBroker()|| !AppParams.IS_LOGIN;//报价
		// Supplier or offer already holds inside this branch, so the offer tab appears together
		// with the discuss tab; the customer build hides both.
		if(!AppParams.isCustomerApp&&(UserSharedPref.getInstance().isSupplier()||offer)){
			mDiscussPriceTab.setVisibility(View.VISIBLE);
			if(offer||UserSharedPref.getInstance().isSupplier()){
				mOfferPriceTab.setVisibility(View.VISIBLE);
			}else{
				mOfferPriceTab.setVisibility(View.GONE);
			}
		}else{
			mOfferPriceTab.setVisibility(View.GONE);
			mDiscussPriceTab.setVisibility(View.GONE);
		}
		if(AppParams.isCustomerApp){
			mMessageTab.setVisibility(View.VISIBLE);
		}else{
			mMessageTab.setVisibility(View.GONE);
		}
		// Clears every highlight; onClick relies on this before selecting the tapped tab.
		ensureHomeTab(false);
		ensureOfferPriceTab(false);
		ensureOrderTab(false);
		ensureDiscussPriceTab(false);
		ensureMessageTab(false);
		ensureMyTab(false);
	}

	/**
	 * Id "1" controls the discuss tab's point and "2" the order tab's; empty or other ids do
	 * nothing.
	 */
	public void displayNewDiscussPrice(String id, boolean isdisplay){
		if(TextUtils.isEmpty(id)){
			return;
		}
		switch (id){
			case "1":
				handleDiscussPricePoint(isdisplay);
				break;
			case "2":
				handleReceiveMoneyPoint(isdisplay);
				break;
		}
	}

	private void handleReceiveMoneyPoint(boolean isdisplay) {
		if(mOrderTab==null){
			return;
		}
		mOrderTab.displayPoint(isdisplay);
	}

	private void handleDiscussPricePoint(boolean isdisplay) {
		if(mDiscussPriceTab==null){
			return;
		}
		// The point is only changed for quality brokers or suppliers, so for other users this call
		// has no effect.
		if(UserSharedPref.getInstance().isQualityBroker()||UserSharedPref.getInstance().isSupplier()){
			mDiscussPriceTab.displayPoint(isdisplay);
		}
	}

	public void setOnItemClickListener(FootCallBack callback) {
		this.mFootCallBack = callback;
	}

	public interface FootCallBack {
		void onItemClick(int position);
	}

	/**
	 * Goes through onClick, so the same login check and callback apply; positions outside 0 to 5
	 * are ignored.
	 */
	public void perform(int position) {
		switch (position) {
			case 0:
				mHomeTab.performClick();
				break;
			case 1:
				mOrderTab.performClick();
				break;
			case 2:
				mMyTab.performClick();
				break;
			case 3:
				mDiscussPriceTab.performClick();
				break;
			case 4:
				mOfferPriceTab.performClick();
				break;
			case 5:
				mMessageTab.performClick();
				break;
		}
	}

	/**
	 * Each ensure method picks the selected or default icon and text colour from the one flag.
	 */
	private void ensureHomeTab(boolean check) {
		mHomeTab.tabToChange(check ? R.mipmap.ic_tab_home_select
						: R.mipmap.ic_tab_home, check ? R.color.app_foot_text_checked
						: R.color.app_foot_text_defalut);
	}
 	private void ensureOfferPriceTab(boolean check) {
		mOfferPriceTab.tabToChange(check ? R.mipmap.icon_nav_home_2
				: R.mipmap.icon_nav_home_1, check ? R.color.app_foot_text_checked
				: R.color.app_foot_text_defalut);
	}

	private void ensureOrderTab(boolean check) {
		mOrderTab.tabToChange(check ? R.mipmap.icon_nav_news_2
				: R.mipmap.icon_nav_news_1, check ? R.color.app_foot_text_checked
				: R.color.app_foot_text_defalut);
	}

	private void ensureDiscussPriceTab(boolean check) {
		mDiscussPriceTab.tabToChange(check ? R.mipmap.icon_xunjia2
				: R.mipmap.icon_xunjia, check ? R.color.app_foot_text_checked
				: R.color.app_foot_text_defalut);
	}

	private void ensureMessageTab(boolean check) {
		mMessageTab.tabToChange(check ? R.mipmap.icon_message_select
				: R.mipmap.icon_message_normal, check ? R.color.app_foot_text_checked
				: R.color.app_foot_text_defalut);
	}

	private void ensureMyTab(boolean check) {
		mMyTab.tabToChange(check ? R.mipmap.icon_nav_my_2
				: R.mipmap.icon_nav_my_1, check ? R.color.app_foot_text_checked
				: R.color.app_foot_text_defalut);
	}

	@Override
	public void onClick(View v) {
		// Without a registered callback taps do nothing at all, not even the highlight or the
		// login redirect.
		if(mFootCallBack==null){
			return;
		}
		switch (v.getId()) {
			case R.id.app_foot_item1:
				resetFootView();
				ensureHomeTab(true);
				mFootCallBack.onItemClick(0);
				break;
			case R.id.app_foot_item2:
				resetFootView();
				ensureOrderTab(true);
				mFootCallBack.onItemClick(1);
				break;
			case R.id.app_foot_item3:
				// When logged out the My tab opens the login screen instead, leaving the previous
				// highlight and skipping the callback.
				if (AppParams.IS_LOGIN) {
					resetFootView();
					ensureMyTab(true);
					mFootCallBack.onItemClick(2);
				} else {
					LoginActivity.open(getContext(),true);
				}

				break;
			case R.id.app_foot_item4:
				resetFootView();
				ensureDiscussPriceTab(true);
				mFootCallBack.onItemClick(3);
				break;
			case R.id.app_foot_item5:
				resetFootView();
				ensureOfferPriceTab(true);
				mFootCallBack.onItemClick(4);
				break;
			case R.id.app_foot_item_message:
				resetFootView();
				ensureMessageTab(true);
				mFootCallBack.onItemClick(5);
				break;
		}
	}
}
