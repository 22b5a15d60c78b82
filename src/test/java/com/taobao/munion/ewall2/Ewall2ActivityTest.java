/*
 * Opens Ewall2Activity with slot id 60412 against the stub server and checks what its web views
 * load and which pages it stacks. Most tests start the same way: openWall builds the activity and
 * idles the main looper, then waitFor pumps the looper until the wall's WebView has a last loaded
 * URL, since the page address comes from a request answered on another thread. The tests then
 * drive the activity as a user would, through the action bar, the bottom-bar tags, the suggestion
 * list and the WebViewClient's link handling. They read results back through Robolectric's WebView
 * shadow and through the support fragment on top of android.R.id.content.
 */
package com.taobao.munion.ewall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.stubserver.StubServer;
import com.renvozo.stubserver.StubServerRule;
import com.taobao.munion.ewall.ui.fragments.GoodsDetailFragment;
import com.taobao.munion.ewall.ui.fragments.ParentFragmentListener;
import com.taobao.munion.ewall.ui.fragments.UserCenterFragment;
import com.taobao.munion.model.SuggestItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The e-wall as the app opens it: its page and its search suggestions come from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Ewall2ActivityTest {

    /**
     * The prefix loaded URLs are matched against; only the part up to the query is compared, plus
     * a single parameter where a test needs it.
     */
    private static final String WALL_PAGE = "http://re.m.taobao.com/ewall/";

    /**
     * One server for the whole class; the failure test stops it and starts it again itself.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void wallLoadsThePageTheServerNames() throws Exception {
        final WebView web = wallWebView(openWall());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // The loaded URL must be the wall page followed by a query; the URL is also the assertion
        // message, so a mismatch shows it.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(WALL_PAGE + "?"));
    }

    @Test
    public void typedKeywordFillsSuggestionsAndPickedOneSearchesTheWall() throws Exception {
        Ewall2Activity activity = openWall();
        final WebView web = wallWebView(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });

        // A tap on the search box of the action bar opens the suggestion page over the wall.
        find(activity.findViewById(R.id.munion_actionbar), EditText.class).performClick();
        // Idling lets the tap's posted work run, after which the suggestion page's search field
        // must exist.
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = (EditText) activity.findViewById(R.id.munion_search_edit);
        assertNotNull("suggestion page not shown", search);
        // Setting the text must trigger the suggestion request, whose fixed answer from the server
        // fills the list.
        search.setText("连衣裙");

        final ListView list = (ListView) activity.findViewById(R.id.munion_suggest_list);
        // Suggestions arrive asynchronously, so the test waits for an adapter with at least one
        // row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The keywords of the SuggestItem rows, in adapter order, must equal the first field of
        // each entry in the server's answer file.
        List<String> shown = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((SuggestItem) adapter.getItem(i)).getKeyword());
        }
        assertEquals(serverKeywords(), shown);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Picking a suggestion closes the page and searches the wall for it.
        list.performItemClick(null, 1, 1);
        // The click at position 1, with id 1 and a null view, picks the second suggestion. The
        // wall must then load a URL whose keyword parameter is that text, URL-encoded as UTF-8.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WALL_PAGE + "?"));
        assertTrue(url, url.contains("keyword=" + URLEncoder.encode(shown.get(1), "UTF-8")));
    }

    @Test
    public void failedWallRequestShowsNoticeAndTapRetries() throws Exception {
        // Stopped before the wall opens so its first request fails. The finally block restarts the
        // server even if an assertion throws, so the later tests still have it.
        StubServer.stop();
        Ewall2Activity activity;
        final WebView web;
        // A one-slot array so the content view found inside the try can be read by the anonymous
        // Callable and again after the finally block.
        final ViewGroup[] content = new ViewGroup[1];
        try {
            activity = openWall();
            web = wallWebView(activity);
            content[0] = (ViewGroup) activity.findViewById(android.R.id.content);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Waits for the failure notice text to appear anywhere under the content view.
                    return findText(content[0], "加载失败，点击重试") != null;
                }
            });
            // No page may load while the request fails.
            assertEquals(null, shadowOf(web).getLastLoadedUrl());
        } finally {
            StubServer.start(80, 443);
        }
        // Tapping the notice retries; with the server back, the page must load and the notice must
        // disappear.
        findText(content[0], "加载失败，点击重试").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(WALL_PAGE + "?"));
        assertEquals(null, findText(content[0], "加载失败，点击重试"));
    }

    @Test
    public void homeTabLoadsTheHomePageTheServerNames() throws Exception {
        Ewall2Activity activity = openLoadedWall();
        WebView web = wallWebView(activity);
        // Bottom-bar buttons are found by their HOME, USER and FAVOURITE tags. The URL is read
        // right after the click with no wait, so the home page must load synchronously.
        activity.findViewById(R.id.bottomBar).findViewWithTag("HOME").performClick();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WALL_PAGE + "home.html?"));
    }

    @Test
    public void itemUserAndFavouriteOpenTheirPages() throws Exception {
        Ewall2Activity activity = openLoadedWall();
        WebView web = wallWebView(activity);
        // A tap on an item of the wall's page: the page asks the web view for the item's "open" link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://open/?id=1001&url=http%3A%2F%2Fre.m.taobao.com%2Fewall%2Fitem.html%3Fid%3D1001");
        // The open link carries the item page URL-encoded in its url parameter. Intercepting it
        // must put GoodsDetailFragment on top, and that fragment must load the decoded URL
        // exactly.
        assertEquals(WALL_PAGE + "item.html?id=1001", pageUrl(activity, GoodsDetailFragment.class));

        // Back pops the item page, so the next tab opens over the wall itself.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottomBar).findViewWithTag("USER").performClick();
        assertTrue(pageUrl(activity, UserCenterFragment.class).startsWith(WALL_PAGE + "history.html?"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottomBar).findViewWithTag("FAVOURITE").performClick();
        // pageUrl checks only isInstance, so the favourites page passes as long as its top
        // fragment implements ParentFragmentListener.
        assertTrue(pageUrl(activity, ParentFragmentListener.class).startsWith(WALL_PAGE + "like.html?"));
    }

    @Test
    public void itemOpenedAfterRotationGoesBackToTheWall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ewall2Activity.class)
                .putExtra("slot_id", "60412");
        // setup runs the full create-to-resume sequence. recreate then destroys and rebuilds the
        // activity as a configuration change would, so the wall must rebuild itself.
        ActivityController<Ewall2Activity> controller = Robolectric.buildActivity(Ewall2Activity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, get returns the new instance, whose views are the ones on screen.
        final Ewall2Activity activity = controller.get();
        final WebView web = wallWebView(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://open/?id=1001&url=http%3A%2F%2Fre.m.taobao.com%2Fewall%2Fitem.html%3Fid%3D1001");
        assertEquals(WALL_PAGE + "item.html?id=1001", pageUrl(activity, GoodsDetailFragment.class));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After back from the item page, the rebuilt activity must keep running with
        // Ewall2Fragment on top, not finish.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Ewall2Fragment);
    }

    @Test
    public void switchWallOpensTheExchangesWall() throws Exception {
        Ewall2Activity activity = openLoadedWall();
        // The server names two walls, so the action bar offers the switch to the exchange.
        findText(activity.findViewById(R.id.munion_actionbar), "切换").performClick();
        // The switch must start a new Ewall2Activity, with slot id 60412 in its extras, rather
        // than change the current one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ewall2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("60412", next.getStringExtra("slot_id"));
    }

    /**
     * Builds and resumes the activity and idles once; it does not wait for the page, which
     * openLoadedWall adds.
     */
    private static Ewall2Activity openWall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ewall2Activity.class)
                .putExtra("slot_id", "60412");
        Ewall2Activity activity = Robolectric.buildActivity(Ewall2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The wall, once its page has loaded. */
    private static Ewall2Activity openLoadedWall() throws Exception {
        Ewall2Activity activity = openWall();
        final WebView web = wallWebView(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        return activity;
    }

    /** The URL the page of the given class, now on top of the wall, loaded. */
    private static String pageUrl(Ewall2Activity activity, Class<?> page) {
        // Idles first so pending work on the main looper runs before the top fragment is read; the
        // fragment itself is the failure message.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(top), page.isInstance(top));
        // Each page fragment has its own WebView with the id munion_main_webview.
        return shadowOf((WebView) top.getView().findViewById(R.id.munion_main_webview)).getLastLoadedUrl();
    }

    private static WebView wallWebView(Ewall2Activity activity) {
        // The wall's WebView sits inside a PullToRefreshWebView, and getRefreshableView returns
        // the wrapped WebView.
        PullToRefreshWebView pull = (PullToRefreshWebView) activity.findViewById(R.id.pull_refresh_webview);
        assertNotNull("e-wall view not shown", pull);
        return pull.getRefreshableView();
    }

    /** Runs the main looper until the condition holds; the requests answer on their own threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike Waits.until, the condition is checked before any idle and the looper is idled
        // after each sleep; it fails after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> serverKeywords() throws Exception {
        // The expected keywords come from the same file the server answers with, read relative to
        // the working directory.
        String body = new String(Files.readAllBytes(Paths.get("stubs/server/data/suggest.taobao.com/sug")),
                StandardCharsets.UTF_8);
        // The body is a JSON object whose result array holds arrays; the first element of each
        // inner array is the keyword.
        JSONArray lines = new JSONObject(body).getJSONArray("result");
        List<String> keywords = new ArrayList<String>();
        for (int i = 0; i < lines.length(); i++) {
            keywords.add(lines.getJSONArray(i).getString(0));
        }
        return keywords;
    }

    /**
     * A depth-first search that checks the view itself and then its children in order; it returns
     * the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // contentEquals compares the CharSequence text with the string without converting it
        // first; only an exact match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
