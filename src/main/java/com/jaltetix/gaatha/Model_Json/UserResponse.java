/*
 * Wrapper for a user reply; the User sits under the data key.
 */
package com.jaltetix.gaatha.Model_Json;

public class UserResponse {

    private User data;

    public User getData() {
        return data;
    }
}
