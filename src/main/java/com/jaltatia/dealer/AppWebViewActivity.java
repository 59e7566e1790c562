package com.jaltatia.dealer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.base.webview.BaseWebViewActivity;

/**
 * The app's web page, opened by route with the extras "url" (the page) and "pageId".
 */
@Route(path = "/app/appWebView")
public class AppWebViewActivity extends BaseWebViewActivity {
}
