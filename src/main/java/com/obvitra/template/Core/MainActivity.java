/*
 * Hosts the app's single-activity shell: a NavBar on top, a content area below it that holds one
 * fragment at a time, and a loading overlay over that area. onCreate picks a start URL from the
 * launching intent, keeps it only if isAppUrl accepts it, then selects the tab keyed PAGES[2] and
 * loads the URL into a WebViewFragment. Tab presses and searches end in LoadFragments, which swaps
 * the fragment in Content. The fields CurrentTab, webFragment and count carry state between these
 * calls, and onBackPressed reads them to decide between returning home and leaving.
 */
package com.obvitra.template.Core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Component.NavBar.NavBar;
import com.obvitra.template.Core.Component.NavBar.NavbarEvent;
import com.obvitra.template.Core.Component.NavBar.Tab;
import com.obvitra.template.Core.Fragments.ContactFragment;
import com.obvitra.template.Core.Fragments.SearchFragment;
import com.obvitra.template.Core.Fragments.WebViewFragment;
import com.obvitra.template.Core.Utils.NotificationUtils;
import com.obvitra.template.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

public class MainActivity extends FragmentActivity implements NavbarEvent, SearchFragment.SearchEvents, LoaderEvent {

    private RelativeLayout Root;
    private NavBar Navbar;
    private RelativeLayout Content;
    /**
     * Non-null only while the content area shows a web page: TabPressed clears it,
     * InitWebView(String) sets it, and onBackPressed branches on it.
     */
    private WebViewFragment webFragment=null;
    /**
     * The highlighted tab; TabPressed calls InActive on it before switching, so it must already be
     * set, which the no-argument InitWebView ensures.
     */
    private Tab CurrentTab;
    private RelativeLayout Loader;
    private TextView PreviewText;
    /**
     * Back presses counted toward leaving; reset to 0 when the contact or search screen opens or a
     * non-app page returns home, and the activity closes at 2.
     */
    private int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the url passed with the launching intent, or the default one
        String URL=getIntent().getStringExtra("Url");
        FirebaseInstanceId.getInstance().getToken();





        if( savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            if(extras !=null){
                try
                {
                    URL= extras.getString("Url");
                }
                catch (Exception e)
                {
                    URL= Settings.HOST;
                }

            }
        }

        // Missing URLs and any that isAppUrl rejects are replaced by HOST, so an intent can only
        // open pages of the configured site.
        if(URL==null || !isAppUrl(URL))
        {
            URL= Settings.HOST;
        }


        new NotificationUtils(getApplicationContext());

        // Hide The keyboard by defualt
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // then set the background image
        setContentView(R.layout.activity_main);

        Root=findViewById(R.id.root);
        ImageView bg_view=findViewById(R.id.img);
        bg_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getApplicationContext()).load(R.mipmap.bg).into(bg_view);
        Loader=findViewById(R.id.loader);

        Navbar=new NavBar(getApplicationContext(),this);
        // The generated id lets the BELOW rules for Content and Loader refer to the NavBar.
        Navbar.setId(View.generateViewId());
        PreviewText=findViewById(R.id.previewText);
        Root.addView(Navbar);

        Content=new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams ALayoutParameters=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ALayoutParameters.addRule(RelativeLayout.BELOW,Navbar.getId());
        Content.setLayoutParams(ALayoutParameters);
        Content.setId(View.generateViewId());
        Root.addView(Content);


        // The loader gets the same rule, so it covers only the content area and leaves the NavBar
        // visible.
        ALayoutParameters=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ALayoutParameters.addRule(RelativeLayout.BELOW,Navbar.getId());
        Loader.setLayoutParams(ALayoutParameters);



        // The no-argument call highlights the PAGES[2] tab and loads HOST; the second call then
        // replaces that fragment with the chosen URL, so the start page wins.
        InitWebView();
        InitWebView(URL);
    }





    private static boolean isAppUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String key = Settings.URL_KEY.toLowerCase(Locale.ROOT);
        return host.equals(key) || host.endsWith("." + key);
    }

    /**
     * Replaces whatever fragment sits in Content; no back stack entry is added, so onBackPressed
     * alone decides what back does.
     */
    private void LoadFragments(Fragment fragment){
        CloseKeyboard();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(Content.getId(),fragment );
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void InitWebView(String url) {

        webFragment=WebViewFragment.newInstance(url,this);
        LoadFragments(webFragment);
    }


    private void InitContact() {
        count=0;
        LoadFragments(ContactFragment.newInstance(this));
    }


    private void InitSearch() {
        count=0;
        LoadFragments(SearchFragment.newInstance(this,this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tab keys are compared lowercase: PAGES[0] "webview" opens the search screen, PAGES[1]
     * "contact" the contact screen, and PAGES[2] "search" loads HOST in a web view. The init flag
     * is not read.
     */
    @Override
    public void TabPressed(Tab sender, boolean init) {
        CurrentTab.InActive();
        CurrentTab = sender;
        CurrentTab.Active();
        webFragment=null;
        if(sender.GetKey().toLowerCase().equals(Settings.PAGES[0])) {
            InitSearch();

        }
        else if(sender.GetKey().toLowerCase().equals(Settings.PAGES[1]))
        {
            InitContact();
        }
        else if(sender.GetKey().toLowerCase().equals(Settings.PAGES[2]))
        {

            InitWebView(Settings.HOST);
        }


    }

    @Override
    public void DoSearch(String SearchData) {
        CurrentTab.InActive();
        CurrentTab=Navbar.GetTab(Settings.PAGES[2]);
        CurrentTab.Active();

        InitWebView(Settings.GetSearch(SearchData));
    }



    /**
     * Returns to the home tab through TabPressed, which ends in InitWebView(HOST); CurrentTab is
     * still null on the first call from onCreate, hence the check.
     */
    public void InitWebView() {
        if (CurrentTab != null) {
            CurrentTab.InActive();
        }

        CurrentTab = Navbar.GetTab(Settings.PAGES[2]);
        CurrentTab.Active();

        TabPressed(CurrentTab,true);

    }

    @Override
    public void EnableLoader(String message) {
        PreviewText.setText(message);
        Loader.setVisibility(View.VISIBLE);
        // Content is added to Root after the loader, so the loader must be raised to draw above
        // the fragment.
        Loader.bringToFront();
    }

    @Override
    public void CloseLoader() {
        Loader.setVisibility(View.GONE);
    }



    @Override
    public void Finish() {
        // Calls the base back handling directly, skipping the two-press count in onBackPressed.
        super.onBackPressed();
    }


    public void CloseKeyboard() {
        try {
            // With nothing focused, getCurrentFocus returns null and the call throws; the catch
            // turns that into a no-op.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){}
    }

    /**
     * On a page whose GetPage contains "type=app" each press adds one; on another web page the
     * home tab is reloaded and count reset; on the contact or search screen the press adds one and
     * returns home. Example: from the contact screen, the first back loads HOST with count 1, and
     * a second back there, if its page still contains "type=app", makes 2 and closes.
     */
    @Override
    public void onBackPressed() {
        if(webFragment!=null)
        {
            if(webFragment.GetPage().contains("type=app"))
            {
                count++;
            }
            else{
                InitWebView();
                count=0;
            }
        }
        else
        {
            count++;
            InitWebView();
        }

        if(count==2){
            super.onBackPressed();
        }


    }
}
