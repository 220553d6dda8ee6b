package eu.jalvirix.hiengage.beretta.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the page in the app's own WebViewActivity, with the same extras that
 * GenericUtils.launchWebsiteUsingWebView sends: the page address and its title.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Context context, Uri uri, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra.url", uri.toString());
        intent.putExtra("extra.title", title);
        context.startActivity(intent);
    }
}
