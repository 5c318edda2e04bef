/*
 * Public constant strings for a password and an email address.
 */
package com.jaltetix.gaatha.utility;

public class Config {
    public static final String PASSWORD = "YOUR_PASSWORD";
    public static final String EMAIL = "user@mail.example";
}
