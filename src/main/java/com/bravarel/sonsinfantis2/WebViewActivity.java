package com.bravarel.sonsinfantis2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView myWebView = findViewById(R.id.web_view);
        // Without a WebViewClient, link taps would leave this view for an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl("https://app-policy.example/politica-de-privacidade/");
    }
}
