/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.jaltetix.gaatha.Model_Json;

public class MyProfile_data {
}
