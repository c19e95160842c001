// Stand-in for Huawei update SDK: update info (never given, there is no update).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
