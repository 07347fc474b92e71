/*
 * Shows the home menu and routes each button to a screen: the PDF reader with an asset search
 * text, the video list, an in-app web page, or an external link with a web-page fallback. Most
 * handlers start the next screen and then show an interstitial ad. The exit dialog can end the
 * process, and the back key is swallowed so it does not leave this screen.
 */
package com.bravaro.newtest.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.bravaro.newtest.R;
import com.bravaro.newtest.utils.ADTools;
import com.bravaro.newtest.utils.Util;

public class HomeAct extends BaseAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs BaseAct's initHeader, initWidget and setWidgetState, which are empty
        // here, so all behaviour lives in the click handlers below.
        setContentView(R.layout.activity_home);
        // Ad setup runs here, before any handler calls showInterstitial.
        ADTools.init(this);
        Util.systemBarFull(this);
    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void setWidgetState() {

    }

    public void guideClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ReadAct.class);
        // ReadAct matches this text case-insensitively against asset file names, so Guide opens
        // every asset whose name contains guide in any letter case.
        intent.putExtra(ReadAct.PDF_INTENT, "Guide");
        startActivity(intent);
        ADTools.showInterstitial(this);
    }

    public void tipsClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ReadAct.class);
        intent.putExtra(ReadAct.PDF_INTENT, "tips");
        startActivity(intent);
        ADTools.showInterstitial(this);
    }

    public void moreClick(View view) {
        openApp(getResources().getString(R.string.home_more), getResources()
                .getString(R.string.more_url));
    }

    public void videoClick(View view) {
        startActivity(new Intent(getApplicationContext(), VideoAct.class));
        ADTools.showInterstitial(this);
    }

    public void rateMeClick(View view) {
        openApp(getResources().getString(R.string.home_rate_me), getResources()
                .getString(R.string.rate_me_url));
    }

    public void contactClick(View view) {
        Intent intent = new Intent(getApplicationContext(), WebAct.class);
        // The keys web-intent and web-title carry the URL and the screen title; openApp's fallback
        // sends the same pair.
        intent.putExtra("web-intent",
                getResources().getString(R.string.contact_url));
        intent.putExtra("web-title",
                getResources().getString(R.string.home_contact));
        startActivity(intent);
        ADTools.showInterstitial(this);
    }

    public void aboutClick(View view) {
        Intent intent = new Intent(getApplicationContext(), WebAct.class);
        intent.putExtra("web-intent",
                getResources().getString(R.string.about_url));
        intent.putExtra("web-title",
                getResources().getString(R.string.home_about));
        startActivity(intent);
        ADTools.showInterstitial(this);
    }

    public void logoutClick(View view) {
        // The first listener and a cancel only show an ad and leave the user on this screen; the
        // second listener ends the process with System.exit.
        Util.showDialog(this, true, R.string.exit_title, R.string.exit_msg,
                R.string.exit_positive, R.string.exit_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ADTools.showInterstitial(HomeAct.this);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                        HomeAct.this.finish();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ADTools.showInterstitial(HomeAct.this);
                    }
                });
        // This ad is requested as soon as the dialog is shown, whichever choice the user later
        // makes.
        ADTools.showInterstitial(this);
    }

    public void openApp(String title, String url) {
        try {
            // Tries any installed app that can view the URL; when none exists, the launch throws
            // ActivityNotFoundException and the page opens in WebAct instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(getApplicationContext(), WebAct.class);
            intent.putExtra("web-intent", url);
            intent.putExtra("web-title", title);
            startActivity(intent);
            ADTools.showInterstitial(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling finish, which overrides BaseAct's back handling; every
        // other key returns false without reaching the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }
}
