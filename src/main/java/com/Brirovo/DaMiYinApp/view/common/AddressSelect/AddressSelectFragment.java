/*
 * A province/city/area picker that is added over android.R.id.content as a dimmed sheet covering
 * the bottom 60% of the screen. The region data is a JSON array of objects with "id", "name" and a
 * child array "c". It is held in a static cache that setRegions fills, or that regions() loads
 * from assets/region.json on first use. The mProvince and mCity fields choose which level the list
 * shows. onItemClick moves one level down on each tap, until it writes the chosen names into the
 * target TextView, hides the fragment and reports the ids. In bank-city mode, selection ends at
 * the city level.
 */
package com.Brirovo.DaMiYinApp.view.common.AddressSelect;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.module.user.address.bean.AddressDataBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 省/市/区选择，盖在当前页面上（android.R.id.content）。数据为服务器的列表（MainPresenter.getAddress
 * 取得后 setRegions），取得前用内置的 assets/region.json。
 * 选完（开户省市 setBankCity(true) 只选到市）后把名称写进 target，并以 id 回调监听。
 */
public class AddressSelectFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface CitySelectListener {
        void onCitySelected(String provinceId, String cityId, String areaId);
    }

    /**
     * This static cache is shared by every instance. Once it is set, later instances use the same
     * array.
     */
    private static JSONArray sRegions;
    private TextView mTarget;
    /**
     * mShowing keeps a second show() from adding the fragment twice. hide() clears it.
     */
    private boolean mBankCity, mShowing;
    private CitySelectListener mSelectListener;
    /**
     * With neither set, the list shows provinces. With only a province, it shows that province's
     * cities. With both, it shows that city's areas.
     */
    private JSONObject mProvince, mCity;     // 当前选中的省、市
    /**
     * The ids of the current or preselected province and city. Empty means none.
     */
    private String mProvinceId = "", mCityId = "";
    private List<JSONObject> mItems = new ArrayList<>();
    private ListView mListView;
    private TextView mPathView;

    public static void setRegions(JSONArray regions) {
        sRegions = regions;
    }

    public static AddressSelectFragment newInstance(TextView target, AddressDataBean selected) {
        AddressSelectFragment fragment = new AddressSelectFragment();
        fragment.mTarget = target;
        // A preselection applies only when a province id is present. A missing city then becomes
        // "".
        if (selected != null && !TextUtils.isEmpty(selected.getProvince())) {
            fragment.mProvinceId = selected.getProvince();
            fragment.mCityId = selected.getCity() == null ? "" : selected.getCity();
        }
        return fragment;
    }

    public void setBankCity(boolean bankCity) {
        mBankCity = bankCity;
    }

    public void setSelectListener(CitySelectListener listener) {
        mSelectListener = listener;
    }

    public String getSelectProvinceId() {
        return mProvinceId;
    }

    public String getSelectCityId() {
        return mCityId;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show(FragmentManager fm) {
        if (mShowing) return;
        mShowing = true;
        // commitAllowingStateLoss lets this run even after the activity has saved its state. The
        // fragment is placed over the whole content view under the tag "AddressSelect".
        fm.beginTransaction().add(android.R.id.content, this, "AddressSelect").commitAllowingStateLoss();
    }

    public void hide(FragmentManager fm) {
        mShowing = false;
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void hide() {
        // getFragmentManager is null once the fragment is detached, and in that case there is
        // nothing to remove.
        if (getFragmentManager() != null) hide(getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        float dp = c.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(c);
        // A translucent black scrim. Tapping anywhere on it outside the panel closes the picker.
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panel is clickable so that taps inside it are consumed and do not reach the scrim's
        // close listener.
        panel.setClickable(true);
        // The panel's height is 60% of the screen height. For example, a 1920px screen gives
        // 1152px, anchored to the bottom.
        root.addView(panel, new FrameLayout.LayoutParams(-1,
                (int) (c.getResources().getDisplayMetrics().heightPixels * 0.6f), Gravity.BOTTOM));
        mPathView = new TextView(c);
        mPathView.setTextSize(15);
        mPathView.setTextColor(ContextCompat.getColor(c, R.color.button));
        mPathView.setGravity(Gravity.CENTER_VERTICAL);
        mPathView.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        mPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击已选路径：退回上一级
                if (mCity != null) mCity = null;
                else mProvince = null;
                // With a city set, the path returns to that province's cities. With only a
                // province set, it returns to the province list. At the top level, nothing
                // changes.
                refresh();
            }
        });
        panel.addView(mPathView, new LinearLayout.LayoutParams(-1, (int) (48 * dp)));
        mListView = new ListView(c);
        mListView.setOnItemClickListener(this);
        panel.addView(mListView, new LinearLayout.LayoutParams(-1, 0, 1));

        // 预选的省/市
        if (mProvince == null) {
            // This runs only when no province is held yet, so a recreated view keeps the level the
            // user had reached. In bank-city mode, the city is not opened, so the city list shows.
            mProvince = find(regions(c), mProvinceId);
            if (mProvince != null && !mBankCity) mCity = find(mProvince.optJSONArray("c"), mCityId);
        }
        refresh();
        return root;
    }

    private void refresh() {
        // The children of the deepest selected level are shown. With nothing selected, the full
        // region list is shown.
        JSONArray list = mCity != null ? mCity.optJSONArray("c")
                : mProvince != null ? mProvince.optJSONArray("c") : regions(getActivity());
        mItems.clear();
        List<String> names = new ArrayList<>();
        // A missing "c" array leaves the list empty instead of failing.
        for (int i = 0; list != null && i < list.length(); i++) {
            mItems.add(list.optJSONObject(i));
            names.add(list.optJSONObject(i).optString("name"));
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        // The path reads "‹ " plus the province name, plus " " and the city name when one is
        // selected. The prompt string shows when no province is selected.
        mPathView.setText(mProvince == null ? getString(R.string.view_select_province)
                : "\u2039 " + mProvince.optString("name") + (mCity == null ? "" : " " + mCity.optString("name")));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mItems is kept in step with the adapter by refresh(), so the position indexes the same
        // JSON object that was shown.
        JSONObject item = mItems.get(position);
        String areaId = "";
        // First level: record the province, forget any earlier city and show that province's
        // cities.
        if (mProvince == null) {
            mProvince = item;
            mProvinceId = item.optString("id");
            mCityId = "";
            refresh();
            return;
        }
        if (mCity == null) {
            mCityId = item.optString("id");
            // A city descends to its areas only outside bank-city mode and only when it has a
            // non-empty "c". Otherwise the city itself finishes the selection, with an empty area
            // id.
            if (!mBankCity && item.optJSONArray("c") != null && item.optJSONArray("c").length() > 0) {
                mCity = item;
                refresh();
                return;
            }
            mCity = item;
        } else {
            areaId = item.optString("id");
        }
        // The province id is re-read from the province object, so the id reported always matches
        // the name written out.
        mProvinceId = mProvince.optString("id");
        // For example, the result is "P C" when selection ends at a city, or "P C A" with an area.
        // Here item is the tapped area.
        String text = mProvince.optString("name") + " " + mCity.optString("name")
                + (areaId.isEmpty() ? "" : " " + item.optString("name"));
        if (mTarget != null) mTarget.setText(text);
        // mProvince is kept, so reopening this same fragment starts at that province's city list.
        mCity = null; // 下次打开回到该省的市列表
        hide();
        // The listener is called after hide() is requested. areaId is "" when selection ended at
        // the city level.
        if (mSelectListener != null) mSelectListener.onCitySelected(mProvinceId, mCityId, areaId);
    }

    private static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++) {
            // Ids are matched as strings, and the first match wins. The result is null when the id
            // is not found or the list is null.
            if (list.optJSONObject(i).optString("id").equals(id)) return list.optJSONObject(i);
        }
        return null;
    }

    private static JSONArray regions(Context c) {
        if (sRegions == null) {
            // The "\\A" delimiter makes Scanner return the whole stream as a single token.
            try (InputStream in = c.getAssets().open("region.json")) {
                sRegions = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                // On any read or parse failure, an empty array is returned and sRegions stays
                // null, so the next call tries the asset again.
                return new JSONArray();
            }
        }
        return sRegions;
    }
}
