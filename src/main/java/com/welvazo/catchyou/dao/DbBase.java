/*
 * Opens an external database tied to the current account's user id.
 */
package com.welvazo.catchyou.dao;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.sdk.db.ExternalDatabase;

public class DbBase {

    public static ExternalDatabase openDb() {
        String cyid = AccountManager.getUserId();
        // Each call creates a new instance; none is cached.
        return new ExternalDatabase(cyid);
    }
}
