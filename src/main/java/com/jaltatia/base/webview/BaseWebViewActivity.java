package com.jaltatia.base.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.base.home.CommonBaseActivity;
import com.jaltatia.dealer.R;
import com.jaltatia.matisse.custom.internal.entity.SelectionSpec;
import com.jaltatia.matisse.custom.internal.ui.LocalPhotoPreviewActivity;
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity;
import com.jaltatia.matisse.internal.entity.Item;
import com.jaltatia.tsbridge.TSBridgeWebViewInject;
import com.jaltatia.webview.manager.WebViewPool;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.NavigationHelper;
import config.CaptureOptions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import log.Logger;
import web.bridge.ErrorCodes;
import web.bridge.WebBridgeKeys;

/**
 * A page that shows a web page: the URL of its intent in a WebView from the pool, with the JS bridge
 * (tsNativeBridge) injected. Subclasses may set their own layout before onCreate and name its
 * container in getContentContainer; otherwise the page has a bar with a close button and the title.
 */
public class BaseWebViewActivity extends CommonBaseActivity {
    private static final String TAG = "BaseWebViewActivity";
    private static final int REQUEST_ALBUM = 0x5a1;
    private static final int REQUEST_PHOTO = 0x5a2;

    private WebView webView;
    private ViewGroup contentContainer;
    private Function1<String, Unit> imageCompletion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = WebViewPool.getInstance().obtain(this, (view, url) -> {
            onPageLoaded(view, url);
            return Unit.INSTANCE;
        });
        getContentContainer().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new TSBridgeWebViewInject(webView).registerJsInterface();
        webView.loadUrl(getIntentUrl());
    }

    @Override
    protected void onDestroy() {
        WebViewPool.getInstance().recycle(webView);
        super.onDestroy();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The URL the page loads: the intent's "url".
     */
    public String getIntentUrl() {
        String url = getIntent().getStringExtra("url");
        return url == null ? "" : url;
    }

    /**
     * The intent's "pageId", else the page's URL without its query (the id H5 names pages by).
     */
    @Override
    public String getPageId() {
        String pageId = super.getPageId();
        return pageId.isEmpty() ? getIntentUrl().split("\\?")[0] : pageId;
    }

    /**
     * Where the WebView goes: by default the container of this page's own layout, set on first use.
     */
    public ViewGroup getContentContainer() {
        if (contentContainer == null) {
            setContentView(R.layout.base_web_view);
            contentContainer = findViewById(R.id.web_container);
            View closeButton = findViewById(R.id.web_close);
            closeButton.setVisibility(getCloseButtonVisibility());
            closeButton.setOnClickListener(v -> finish());
            ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("navigationTitle"));
        }
        return contentContainer;
    }

    public int getCloseButtonVisibility() {
        return View.VISIBLE;
    }

    /**
     * A lifecycle event the page reported through system/notifyH5LifeCycle (e.g. "DOMContentLoaded").
     */
    public void onPageEvent(String event) {
    }

    /**
     * Called when a page has finished loading in this page's WebView.
     */
    public void onPageLoaded(WebView view, String url) {
    }

    /**
     * The pages above were closed (NavigationHelper.popToPage): their data goes to the page's
     * onActivityResult.
     */
    public void onPageReturned(int resultCode, @Nullable String data) {
        callJsMethod("onActivityResult", data == null ? "null" : data);
    }

    public void callJsMethod(String methodName, String param) {
        BaseWebJSMethodKt.callJavaScript(webView, methodName, param, null);
    }

    public void receiveEventFromH5(String action, String params) {
        receiveEventFromH5(action, params, null);
    }

    /**
     * A bridge call the page makes of this page (from the bridge's thread): handled on the main thread;
     * completion, where given, answers the page.
     */
    public void receiveEventFromH5(String action, String params, @Nullable Function1<String, Unit> completion) {
        runOnUiThread(() -> {
            JSONObject request;
            try {
                request = new JSONObject(params);
            } catch (JSONException e) {
                request = new JSONObject();
            }
            switch (action) {
                case "system/notifyH5LifeCycle":
                    onPageEvent(request.optString("event"));
                    break;
                case "system/navigateTo":
                    navigateTo(request);
                    break;
                case "system/selectImageFromAlbum":
                    imageCompletion = completion;
                    openImagePicker(request.optInt(WebBridgeKeys.maxImagesCount, 1), false, REQUEST_ALBUM);
                    break;
                case "system/takePhoto":
                    imageCompletion = completion;
                    openImagePicker(1, true, REQUEST_PHOTO);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Opens the page H5 asks for: a web page (an "http…" url) in a new web page, else the native route
     * the url's path names, with each query parameter as an extra (a route's page as its "url"); the
     * request's fields go along as string extras ("params", "navigationTitle", …). No route, nothing opens.
     */
    public void navigateTo(JSONObject request) {
        String url = request.optString("url");
        Bundle extras = new Bundle();
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extras.putString(key, String.valueOf(request.opt(key)));
        }
        String path = "/app/appWebView";
        if (!url.startsWith("http")) {
            Uri route = Uri.parse(url);
            path = route.getPath();
            if (path == null || !path.startsWith("/")) {
                return;
            }
            for (String name : route.getQueryParameterNames()) {
                extras.putString(name, route.getQueryParameter(name));
            }
        }
        NavigationHelper.navigateWithBundle(path, NavigationHelper.NO_FLAG, extras);
    }

    /**
     * The app's album picker (LocalMatisseActivity), for up to maxCount images; with camera, its camera
     * button and tile are shown for taking a photo.
     */
    private void openImagePicker(int maxCount, boolean camera, int requestCode) {
        SelectionSpec spec = SelectionSpec.getCleanInstance();
        spec.maxSelectable = Math.max(maxCount, 1);
        spec.showCamera = camera;
        spec.bypassAlbumFilter = camera;
        spec.captureSettings = getString(R.string.authorities);
        spec.captureStrategy = new CaptureOptions(true, spec.captureSettings);
        startActivityForResult(new Intent(this, LocalMatisseActivity.class), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != REQUEST_ALBUM && requestCode != REQUEST_PHOTO) || imageCompletion == null) {
            return;
        }
        List<Uri> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Item> picked = data.getParcelableArrayListExtra(LocalMatisseActivity.EXTRA_RESULT_SELECTION);
            for (int i = 0; picked != null && i < picked.size(); i++) {
                images.add(picked.get(i).getContentUri());
            }
            Bundle photo = data.getBundleExtra(LocalMatisseActivity.EXTRA_RESULT_TAKEPHOTO);
            if (photo != null) {
                images.add(Uri.parse(photo.getString(LocalPhotoPreviewActivity.EXTRA_CONTENT_URI)));
            }
        }
        imageCompletion.invoke(imageAnswer(images));
        imageCompletion = null;
    }

    /**
     * {"error_code": 0, "result": {"imageDataList": [base64 of each image]}}, -601702 when none was read.
     */
    private String imageAnswer(List<Uri> images) {
        JSONArray imageDataList = new JSONArray();
        for (Uri image : images) {
            try (InputStream in = getContentResolver().openInputStream(image)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                imageDataList.put(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException | RuntimeException e) {
                Logger.error(TAG, "reading image " + image + " failed: " + e);
            }
        }
        try {
            return new JSONObject()
                    .put(ErrorCodes.errorCodeKey, imageDataList.length() > 0 ? ErrorCodes.errorCodeNone : ErrorCodes.errorCodeServerC)
                    .put("result", new JSONObject().put(WebBridgeKeys.imageDataList, imageDataList))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
