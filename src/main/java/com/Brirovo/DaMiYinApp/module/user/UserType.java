/*
 * String constants for the user type codes, with a source-only annotation that lets lint limit
 * annotated String values to these codes.
 */
package com.Brirovo.DaMiYinApp.module.user;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserType {
    /**代理商*/
    @Deprecated
    String  Agent                   ="0";

    /**营业执照商家*/
    @Deprecated
    String Salesman                 ="100";

    /**打印店，厂家供应商*/
    String Supplier                 ="3";

    /**大米通独家合作的营业执照商家(全国打印店主)*/
    @Deprecated
    String BrokerPartner            = "4";

    /**质检报告商家（质量经纪人）*/
    String QualityBroker            ="5";

    /**营业执照商家（业务员）*/
    String SalesmanAgent            ="6";

    /**全国顾客（外出人员）*/
    String Customer                 ="7";

    /**
     * The deprecated codes stay in this list, so values such as "0" still pass the check.
     */
    @StringDef({Agent, Salesman, Supplier, BrokerPartner, QualityBroker, SalesmanAgent, Customer})
    @Retention(RetentionPolicy.SOURCE)
    @interface Values{}
}
