// Stand-in for Huawei Mobile Services (account): gives the sign-in service.
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity a, AccountAuthParams params) {
        return new AccountAuthService();
    }
}
