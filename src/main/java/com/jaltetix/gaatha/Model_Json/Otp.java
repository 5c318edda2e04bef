/*
 * OTP record parsed from the reply. It is Serializable so Login_Activity can pass it as the "otp"
 * extra.
 */
package com.jaltetix.gaatha.Model_Json;

import java.io.Serializable;

public class Otp implements Serializable {

    private int otpId;
    private String mobileNo;

    public int getOtpId() {
        return otpId;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
