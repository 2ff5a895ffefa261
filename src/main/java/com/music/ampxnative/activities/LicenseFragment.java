/*
 * Shows the bundled license page from the app's assets in a WebView, inside a dialog titled with
 * the settings_open string.
 */
package com.music.ampxnative.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.music.ampxnative.R;

public class LicenseFragment extends DialogFragment {
    WebView webView;

    static LicenseFragment newInstance() {
        return new LicenseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.license, container, false);
        getDialog().setTitle(getString(R.string.settings_open));
        webView = (WebView)view.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/license.html");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the view hierarchy is torn down so it releases its
        // resources. A new one is inflated on the next onCreateView.
        webView.destroy();
        super.onDestroyView();
    }
}
