/*
 * Shows a privacy policy or user agreement page in a WebView, with agree and disagree buttons and
 * a personalised-ad switch whose changes go straight to the ISdk. The views exist only after
 * onCreate has run, so the setters and the show methods must be called after the dialog is shown
 * or created. The page URL comes from the SDK, or from a fallback built from the splash type,
 * package name and channel.
 */
package com.jallerel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jallerel.common.R;

public class PrivacyDialog extends Dialog {

    WebView webView;
    TextView noAgree;
    TextView agree;
    LinearLayout ll_personal;
    Switch switcher;
    ISdk sdk;
    Context mContext;

  public  PrivacyDialog(Context context,ISdk sdk) {
        super(context);
      mContext = context;
      this.sdk = sdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(  R.layout.privacy);
     getWindow().setBackgroundDrawableResource(android.R.color.transparent);
     setCanceledOnTouchOutside(false);
     webView = findViewById(R.id.wv);
     noAgree =  findViewById(R.id.tv_no_agree);
     ll_personal = findViewById(R.id.ll_personal);
     switcher = findViewById(R.id.switcher);
     // Looks up the same view a second time; the reference is unchanged.
     noAgree= findViewById(R.id.tv_no_agree);
     noAgree.setVisibility(View.GONE);
        // The disagree button stays hidden and only closes the dialog until setNoAgree shows it
        // and replaces this listener.
        noAgree.setOnClickListener((t)->{
            dismiss();
        });

        //agree
      agree= findViewById(R.id.tv_agree);
      agree.setOnClickListener((t)->{
        dismiss();
      });

      // Each toggle is saved to the SDK at once, so closing the dialog by any button keeps the
      // choice.
      switcher.setOnCheckedChangeListener((r,t)->{
         switcher.setChecked(t);
         sdk.setPersonal(t);
      });

    }

    public  void setNoAgree( View.OnClickListener onClickListener){
         noAgree.setVisibility(View.VISIBLE);
        noAgree.setOnClickListener(onClickListener);
    }

    public void setAgree( View.OnClickListener onClickListener){
      agree.setOnClickListener(onClickListener);
    }

    public void showPrivacy(){
        String url = sdk.getPryUrl();
        // An empty or null SDK URL falls back to a built one; with splash type 1, package a.b and
        // channel c it ends in kw_pry.php?pkg=a.b_c.
        if(url==null||url.equals("")){
           url = "http://policy-host.example/privacy/"+getPrefix()+"_pry.php?pkg="+sdk.getPackageName()+"_"+sdk.getChannel();
        }
        webView.loadUrl(url);
        // Before privacy is accepted the switch row follows defaultSwitchOpen, afterwards
        // isSwitchOpen; either way the switch starts at the stored personal value.
        if(!sdk.getPrivacy()){
            ll_personal.setVisibility( sdk.defaultSwitchOpen()?View.VISIBLE:View.GONE);
        }else{
            ll_personal.setVisibility( sdk.isSwitchOpen()?View.VISIBLE:View.GONE);
        }
        switcher.setChecked(sdk.getPersonal());
    }

    public void showUser(){
        String url = sdk.getUsrUrl();
        if(url==null||url.equals("")){
        url = "http://policy-host.example/privacy/"+getPrefix()+"_usr.php?pkg="+sdk.getPackageName()+"_"+sdk.getChannel();
        }
        webView.loadUrl(url);
        ll_personal.setVisibility(View.GONE);
    }

    /**
     * Hides the disagree button and relabels the agree button before loading, for showing the
     * policy again after it was accepted.
     */
    public void showPrivacyAgree(){
        noAgree.setVisibility(View.GONE);
        agree.setText("关闭");
        showPrivacy();
    }

    public void showUserAgree(){
        noAgree.setVisibility(View.GONE);
        agree.setText("关闭");
        showUser();
    }

    public String getPrefix(){
        if(sdk.getSplashType()==2)return "ql";
        else if(sdk.getSplashType()==1)return "kw";
        else return "nb";
    }
}
