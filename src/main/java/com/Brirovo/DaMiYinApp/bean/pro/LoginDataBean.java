package com.Brirovo.DaMiYinApp.bean.pro;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回的用户信息
 */
public class LoginDataBean extends BaseBean {
    @SerializedName("user_id")
    private String userId;
    /** UserType 代码 */
    @SerializedName("usertype")
    private String usertype;
    /** 认证状态 0未认证 1通过 2待审核 3未通过 */
    @SerializedName("status")
    private String status;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("nature_reg")
    private String natureReg;
    @SerializedName("user_name")
    private String userName;

    public String getUsertype() {
        return usertype;
    }
}
