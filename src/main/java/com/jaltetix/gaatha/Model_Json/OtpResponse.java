/*
 * Wrapper that Gson parses the generate-OTP reply into; the Otp sits under data.
 */
package com.jaltetix.gaatha.Model_Json;

public class OtpResponse {

    private Otp data;

    public Otp getData() {
        return data;
    }
}
