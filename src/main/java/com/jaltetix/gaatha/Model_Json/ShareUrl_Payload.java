/*
 * Response that holds one audio as a MainDataModel.DataBean under data, not a list.
 */
package com.jaltetix.gaatha.Model_Json;

import java.io.Serializable;

public class ShareUrl_Payload implements Serializable {

    private MainDataModel.DataBean data;

    public MainDataModel.DataBean getData() {
        return data;
    }
}
