package com.rendaza.milangames;

/**
 * Shows the payment gateway's page, whose URL PointAddActivity sends under the "url" extra.
 */
public class UpiWebView extends WebViewActivity {
    @Override
    protected String pageUrl() {
        // Null when the extra is not sent.
        return getIntent().getStringExtra("url");
    }
}
