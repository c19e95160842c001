// Stand-in for Huawei Mobile Services (account): the sign-in result, read from / written to JSON of this shape:
// {"status":{"statusCode":0},"account":{"displayName":"玩家","openId":"open"}}  ("account" may be absent: getAccount() is null)
package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the status code and the account's display name and open id pass through fromJson and
 * toJson; the HMS result carries more account fields.
 */
public class AccountAuthResult {
    private Status status = new Status(0);
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json), a = o.optJSONObject("account");
        status = new Status(o.getJSONObject("status").getInt("statusCode"));
        account = a == null ? null : new AuthAccount(a.optString("displayName"), a.optString("openId"));
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject o = new JSONObject().put("status", new JSONObject().put("statusCode", status.code));
        if (account != null) {
            o.put("account", new JSONObject().put("displayName", account.displayName).put("openId", account.openId));
        }
        return o.toString();
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }

    public static class Status {
        final int code;

        Status(int code) {
            this.code = code;
        }

        public int getStatusCode() {
            return code;
        }
    }
}
