/*
 * Builds request URLs from one shared instance. The base address is resolved again on every call,
 * from the system property first and the string resource second, and each endpoint getter appends
 * its own path to that base.
 */
package com.Brirovo.DaMiYinApp.http.webservice;

import android.text.TextUtils;

import com.Brirovo.DaMiYinApp.R;
import com.Brirovo.DaMiYinApp.base.AppParams;

/**
 * 接口地址。服务器地址取自设置：系统属性 "damiyin.api.base"，否则字符串资源 base_api_url；每次调用时读取。
 */
public class RequestApiManager {
    private static final String API_BASE_PROPERTY = "damiyin.api.base";
    private static final RequestApiManager INSTANCE = new RequestApiManager();

    public static RequestApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * 服务器地址，以 "/" 结尾
     */
    public String getBaseUrl() {
        String base = System.getProperty(API_BASE_PROPERTY);
        // The resource fallback is skipped while AppParams holds no context, which leaves base
        // null; it then becomes an empty string and ends up as just "/".
        if (TextUtils.isEmpty(base) && AppParams.context != null) {
            base = AppParams.context.getString(R.string.base_api_url);
        }
        if (base == null) {
            base = "";
        }
        // Adds the slash only when it is missing, e.g. "x.com" gives "x.com/" while "x.com/" is
        // kept as is, so the endpoint paths can be appended directly.
        return base.endsWith("/") ? base : base + "/";
    }

    public String getUserApi() {
        return getBaseUrl() + "api/user";
    }

    public String getLoginApi() {
        return getBaseUrl() + "api/login";
    }

    public String getRegisterApi() {
        return getBaseUrl() + "api/register";
    }

    public String getDiscussPriceApi() {
        return getBaseUrl() + "api/discussprice";
    }

    public String getOrderApi() {
        return getBaseUrl() + "api/order";
    }

    public String getQuotationOrderApi() {
        return getBaseUrl() + "api/quotation";
    }
}
