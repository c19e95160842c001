// Stand-in for Huawei Mobile Services (ads): ad request parameters (none needed).
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
