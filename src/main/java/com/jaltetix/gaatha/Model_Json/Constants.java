/*
 * Builds the server endpoint URLs from one base URL, which the gaatha.baseUrl system property can
 * override before this class first loads.
 */
package com.jaltetix.gaatha.Model_Json;

public class Constants
{

    static String BaseUrl = System.getProperty("gaatha.baseUrl", "http://203.0.113.10:8080/gaatha/gaatha/");

    public static final String Create_User = BaseUrl + "user";
    public static final String Generate_Otp = BaseUrl + "generateotp";
    public static final String Verify_Otp = BaseUrl + "verifyotp";
    public static final String Get_User = BaseUrl + "user/";

}
