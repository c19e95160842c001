/*
 * A titleless, non-cancelable dialog showing the loading layout. Back and outside taps don't close
 * it, so whoever shows it must dismiss it.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.jallerel.common.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
        setCancelable(false);
    }
}
