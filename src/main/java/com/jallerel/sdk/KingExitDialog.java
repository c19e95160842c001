/*
 * A CommonDialog preset that names a permission and offers to open settings. Confirm runs the
 * callback, then dismisses; cancel only dismisses. It passes a null sdk, so it never uses the
 * presets that read one.
 */
package com.jallerel.sdk;

import android.content.Context;

import com.jallerel.common.R;

public class KingExitDialog extends CommonDialog {

    public interface Callback {
        void onOk();
    }

    public KingExitDialog(Context context, String permission, Callback callback) {
        super(context, null);
        title(context.getString(R.string.permission_title)).content(context.getString(R.string.permission_tip, permission))
                .setConfirm(context.getString(R.string.go_setting)).setConfirmClick(v -> callback.onOk());
    }
}
