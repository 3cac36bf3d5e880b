/*
 * Page addresses derived from baseUrl once, when the class loads; later changes to baseUrl do not
 * update the others.
 */
package com.vellelia.itruemart.util;

public class UrlConstants {

    public static String baseUrl = "https://m.store.example";

    public static String everydayWowUrl = baseUrl + "/everyday-wow";

    public static String ordersUrl = baseUrl + "/member/orders";

    public static String profileUrl = baseUrl + "/member/profile";

}
