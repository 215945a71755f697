package com.obvitra.template.Core.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvitra.template.Core.LoaderEvent;
import com.obvitra.template.R;

/**
 * Shows the site in a WebView that fills the content area. Links open inside it, and the loader
 * shows while a page loads.
 */
public class WebViewFragment extends Fragment {
    private LoaderEvent LoaderListener;
    private String Url;

    public WebViewFragment() {}

    /**
     * Like ContactFragment, the listener is held in a field, not in the arguments bundle.
     */
    public static WebViewFragment newInstance(String url, LoaderEvent Listener) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.Url = url;
        fragment.LoaderListener = Listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false lets the WebView itself load the link.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Url = url;
                if (LoaderListener != null) LoaderListener.EnableLoader(view.getContext().getString(R.string.text02));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (LoaderListener != null) LoaderListener.CloseLoader();
            }
        });
        webView.loadUrl(Url);
        return webView;
    }

    /**
     * The address of the page shown: the one given, then each page that starts loading.
     */
    public String GetPage() {
        return Url;
    }
}
