// Stand-in for Huawei Mobile Services (account): silent sign-in answers a local account at once.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public Task<AuthAccount> silentSignIn() {
        return new Task<>(new AuthAccount("玩家", "open"), null);
    }

    public Intent getSignInIntent() {
        return new Intent();
    }
}
