// Stand-in for Huawei Mobile Services (update check): always answers that there is no update.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public void checkAppUpdate(Context c, CheckUpdateCallBack callback) {
        callback.onUpdateInfo(new Intent().putExtra("status", 3)); // 3: no update
    }

    public void showUpdateDialog(Context c, ApkUpgradeInfo info, boolean force) {}
}
