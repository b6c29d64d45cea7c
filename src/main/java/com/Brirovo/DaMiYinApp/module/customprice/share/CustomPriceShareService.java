/*
 * Posts share-related requests to the quotation order API, each starting from base params plus an
 * act value. Two presenters use it, each with its own instance. CustomPriceSharePresenter uses
 * submit (0) and detail (1), both parsed as CustomPriceOrderDataSeverResult.
 * ShareSelectSupplierPresenter uses the contact list (0) and delete (1). The codes only tell
 * responses apart within one presenter's pair.
 */
package com.Brirovo.DaMiYinApp.module.customprice.share;

import com.Brirovo.DaMiYinApp.bean.pro.CommonServerResult;
import com.Brirovo.DaMiYinApp.http.webservice.RequestApiManager;
import com.Brirovo.DaMiYinApp.http.webservice.WebRequestUtil;
import com.Brirovo.DaMiYinApp.module.base.BaseWebService;
import com.Brirovo.DaMiYinApp.module.base.IServerResultCallback;
import com.Brirovo.DaMiYinApp.module.customprice.bean.CustomPriceOrderDataSeverResult;
import com.Brirovo.DaMiYinApp.module.customprice.share.selectSupplier.bean.ShareSelectSupplierServerResult;

import java.util.Map;

/**
 * 定价单分享接口：提交分享 (0)、分享详情 (1)；分享时可选的供应商/客户列表 (0) 和删除 (1)
 */
public class CustomPriceShareService extends BaseWebService {

    public CustomPriceShareService(IServerResultCallback callback) {
        super(callback);
    }

    private static Map<String, Object> params(String act) {
        Map<String, Object> params = WebRequestUtil.getBaseParams();
        params.put("act", act);
        return params;
    }

    void submitShare(Map<String, Object> shareParams) {
        Map<String, Object> params = params("add_share");
        // Caller keys are added after act, so any same-named key in shareParams replaces the base
        // value.
        params.putAll(shareParams);
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, CustomPriceOrderDataSeverResult.class, 0);
    }

    void getShareData(String shareId) {
        Map<String, Object> params = params("share_info");
        params.put("sid", shareId);
        // The share is looked up by its sid, which a successful submit returns.
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, CustomPriceOrderDataSeverResult.class, 1);
    }

    /**
     * @param isCustomer true 客户 (type 2), false 供应商 (type 1)
     */
    public void getShareContacts(boolean isCustomer) {
        Map<String, Object> params = params("share_contact_list");
        // type is "2" for customers and "1" for suppliers; deleteShareContact uses the same
        // mapping.
        params.put("type", isCustomer ? "2" : "1");
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, ShareSelectSupplierServerResult.class, 0);
    }

    public void deleteShareContact(boolean isCustomer, String name) {
        Map<String, Object> params = params("del_share_contact");
        params.put("type", isCustomer ? "2" : "1");
        // Contacts are deleted by type and name, not by an id.
        params.put("name", name);
        post(RequestApiManager.getInstance().getQuotationOrderApi(), params, CommonServerResult.class, 1);
    }
}
