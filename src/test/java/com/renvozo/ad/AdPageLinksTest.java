/*
 * Opens AdWebviewActivity on an Ad whose link is a page, takes the WebViewClient that the page set
 * on its AdWebView, and calls shouldOverrideUrlLoading directly with the links under test, so no
 * real page is loaded. An http link is left to the WebView, while a myxj link starts an activity
 * that resolves to GetRequestActivity and carries the ad. An mtcommand openapp link for a package
 * that is not installed shows a toast. An mtcommand share link reads the picture on its own thread
 * and ends in ACTION_SEND to the named package. The activity and web fields are filled in by
 * openAdPage, so each test calls it first.
 */
package com.renvozo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebViewClient;

import com.myetueutu.meiamera.R;
import com.renvozo.library.util.storage.StoragePathUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The links of an ad page that the page itself can't load go on to their screen or handler. */
@RunWith(RobolectricTestRunner.class)
public class AdPageLinksTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null until openAdPage runs; both fields are replaced on every call.
     */
    private Activity activity;
    private AdWebView web;

    /**
     * Builds the page as a real start would, from an intent carrying the Ad under "mtAd". It idles
     * the main looper so the fragment's view is in place before the client is read from the web
     * view's shadow.
     */
    private WebViewClient openAdPage() {
        Ad ad = new Ad();
        ad.linkUrl = "http://ads.example/ad/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWebviewActivity.class).putExtra("mtAd", ad);
        activity = Robolectric.buildActivity(AdWebviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        web = (AdWebView) activity.findViewById(R.id.web);
        return shadowOf(web).getWebViewClient();
    }

    @Test
    public void myxjLinkOpensItsScreenAndWebLinksLoadInPlace() {
        WebViewClient client = openAdPage();

        // false means the WebView loads the next page itself; true means the client took the myxj
        // link over.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://ads.example/ad/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "myxj://zipai?adid=11"));

        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("myxj://zipai?adid=11"), link.getData());
        // Resolving the recorded intent through the package manager shows that the manifest sends
        // this myxj link to GetRequestActivity.
        assertEquals(GetRequestActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The started intent carries on the same ad the page was opened with.
        assertEquals("http://ads.example/ad/page.html", ((Ad) link.getSerializableExtra("mtAd")).linkUrl);
    }

    @Test
    public void mtcommandAndShareLinksReachTheirHandlers() throws Exception {
        // A package under this name is installed in the shadow package manager so the share
        // handler finds its target. The name must match the package checked on the sent intent
        // below.
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.applicationInfo = new ApplicationInfo();
        line.applicationInfo.packageName = line.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        File photo = folder.newFile("ad.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG on disk, for the share link's imageurl to point at.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WebViewClient client = openAdPage();

        // com.example.absent is not installed, so the handler shows its toast. The text is read
        // from the toast_text view of the toast's own layout.
        client.shouldOverrideUrlLoading(web, "mtcommand://openapp?package=com.example.absent");
        assertEquals(activity.getString(R.string.ad__no_support_connect),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        // The share handler wants a mounted card with room for the picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, 50000 free and 50000 available blocks for the cache dir, so the
        // room check passes.
        ShadowStatFs.registerStats(StoragePathUtils.getCacheDir(RuntimeEnvironment.getApplication()), 100000, 50000, 50000);
        // The path is encoded so its slashes stay inside the single imageurl query parameter.
        client.shouldOverrideUrlLoading(web, "mtcommand://share?type=line&content=hi&imageurl=" + Uri.encode(photo.getPath()));
        Intent sent = null;
        // Polls up to 100 times at 20 ms, about 2 seconds. If nothing starts, sent stays null and
        // the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && sent == null; i++) {
            // The share handler fetches the picture on a thread of its own.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("jp.naver.line.android", sent.getPackage());
        // The stream extra is the file Uri of the photo written above.
        assertEquals(Uri.fromFile(photo), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
