/*
 * A reusable dialog with a title, a text and two buttons, configured through setters that return
 * the dialog so calls chain. The constructor wires both buttons to run an optional listener and
 * then always dismiss. Two presets fill it: setAgePrompt hides the cancel button and formats the
 * age text from AGES using the sdk's age level. setPrivacyDialog turns two bracketed words in the
 * text into links that open a PrivacyDialog. Only the presets and the links read sdk, so a dialog
 * built with a null sdk must use the plain setters only.
 */
package com.jallerel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallerel.common.R;

public class CommonDialog extends Dialog {
    /**
     * Indexed by sdk.getAgeLevel(): level 0, 1 or 2 gives 8, 12 or 16. Any other level throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] AGES = {8, 12, 16};
    ISdk sdk;
    TextView tvTitle, tvContent, btnConfirm, btnCancel;
    View.OnClickListener confirmClick, cancelClick;

    public CommonDialog(Context context, ISdk sdk) {
        super(context);
        this.sdk = sdk;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        // The listener runs before dismiss, so it still sees the dialog showing. With no listener
        // set, the button only closes the dialog.
        btnConfirm.setOnClickListener(v -> {
            if (confirmClick != null) confirmClick.onClick(v);
            dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            if (cancelClick != null) cancelClick.onClick(v);
            dismiss();
        });
    }

    public CommonDialog title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CommonDialog content(String content) {
        tvContent.setText(content);
        return this;
    }

    public CommonDialog setConfirm(String text) {
        btnConfirm.setText(text);
        return this;
    }

    public CommonDialog setCancel(String text) {
        btnCancel.setText(text);
        return this;
    }

    public CommonDialog setConfirmClick(View.OnClickListener listener) {
        confirmClick = listener;
        return this;
    }

    public CommonDialog setCancelClick(View.OnClickListener listener) {
        cancelClick = listener;
        return this;
    }

    // 适龄提示，只有一个按钮
    public CommonDialog setAgePrompt() {
        // Back and outside taps no longer close it, so the single confirm button is the only way
        // out.
        setCancelable(false);
        btnCancel.setVisibility(View.GONE);
        // For example, age level 1 picks 12, which is formatted into the age_tip string.
        return title(getContext().getString(R.string.age_title))
                .content(getContext().getString(R.string.age_tip, AGES[sdk.getAgeLevel()]));
    }

    // 首次启动的隐私授权，链接打开用户协议和隐私政策
    public CommonDialog setPrivacyDialog() {
        setCancelable(false);
        String text = getContext().getString(R.string.privacy_tip);
        SpannableString span = new SpannableString(text);
        // The first word opens the user agreement page (true); the second opens the privacy policy
        // page.
        link(span, "《用户协议》", true);
        link(span, "《隐私政策》", false);
        tvContent.setText(span);
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        return title(getContext().getString(R.string.privacy_title))
                .setConfirm(getContext().getString(R.string.agree)).setCancel(getContext().getString(R.string.disagree));
    }

    void link(SpannableString span, String word, boolean user) {
        // Only the first occurrence is linked. The text must contain the word: otherwise i is -1
        // and setSpan throws.
        int i = span.toString().indexOf(word);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A new PrivacyDialog is created on each tap and shown before the page is chosen.
                PrivacyDialog dialog = new PrivacyDialog(getContext(), sdk);
                dialog.show();
                if (user) dialog.showUser();
                else dialog.showPrivacy();
            }
        }, i, i + word.length(), 0);
    }
}
