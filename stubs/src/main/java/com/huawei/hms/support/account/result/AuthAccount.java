// Stand-in for Huawei Mobile Services (account): a signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    final String displayName, openId;

    public AuthAccount(String displayName, String openId) {
        this.displayName = displayName;
        this.openId = openId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
