/*
 * Receives media URLs that a page script finds, picks one and opens it in the tab. JavaScript
 * calls these methods on a WebView thread, not the UI thread, so every path posts its work through
 * openOnUiThread. m3u8 playlists go through PlaylistResolver with this object as the callback. A
 * master playlist reaches the tab together with its parsed data, a media playlist by URL alone,
 * and a failure shows a toast. resolver, tabs and webView are package-visible and are read by
 * VideoReadyRunnable.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.filetype.FileNameUtils;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import idm.video.free.playlist.PlaylistResolver;
import idm.video.free.playlist.ResolveCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyJsInterface implements ResolveCallback {
    private static final String TAG = MyJsInterface.class.getSimpleName();

    private Activity activity;
    PlaylistResolver resolver = new PlaylistResolver();
    TabsController tabs;
    WebView webView;

    public MyJsInterface(Activity activity, WebView web, TabsController tabs) {
        this.activity = activity;
        this.webView = web;
        this.tabs = tabs;
    }

    @JavascriptInterface
    public void videoReady(String url) {
        openOnUiThread(url);
    }

    // Prefers a video that is not an m3u8 playlist, then any video, then the first entry.
    @JavascriptInterface
    public void videosReady(String urlsJson) {
        String chosenUrl = null;
        List<String> urls = parseJsonArray(urlsJson);
        for (String url : urls) {
            if (!FileNameUtils.isVideoName(url) || FileNameUtils.isM3u8Name(url)) {
                continue;
            }
            chosenUrl = url;
            break;
        }
        // With a list [p, v], where p is an m3u8 name and v is a video name that is not m3u8, v is
        // chosen even though it comes second.
        if (chosenUrl == null) {
            for (String url : urls) {
                if (FileNameUtils.isVideoName(url)) {
                    chosenUrl = url;
                    break;
                }
            }
        }
        // An empty list, including one from JSON that cannot be parsed, opens nothing.
        if (chosenUrl == null && urls.size() > 0) {
            chosenUrl = urls.get(0);
        }
        if (chosenUrl != null) {
            openOnUiThread(chosenUrl);
        }
    }

    @JavascriptInterface
    public void audioReady(String url) {
        openOnUiThread(url);
    }

    @JavascriptInterface
    public void audiosReady(String urlsJson) {
        // Same choice without the m3u8 step: the first audio name wins, otherwise the first entry.
        String chosenUrl = null;
        List<String> urls = parseJsonArray(urlsJson);
        for (String url : urls) {
            if (!FileNameUtils.isAudioName(url)) {
                continue;
            }
            chosenUrl = url;
            break;
        }
        if (chosenUrl == null && urls.size() > 0) {
            chosenUrl = urls.get(0);
        }
        if (chosenUrl != null) {
            openOnUiThread(chosenUrl);
        }
    }

    /**
     * A JSONException stops parsing but keeps the entries already added; JSON that is not an array
     * gives an empty list.
     */
    private static List parseJsonArray(String jsonString) {
        List result = new ArrayList(16);
        try {
            JSONArray urlArray = new JSONArray(jsonString);
            for (int i = 0; i < urlArray.length(); i++) {
                result.add(urlArray.getString(i));
            }
        } catch (JSONException e) {
            e.getMessage();
        }
        return result;
    }

    private void openOnUiThread(String url) {
        this.activity.runOnUiThread(new VideoReadyRunnable(this, url));
    }

    @Override
    public void onMasterPlayListResolved(String url, MasterPlaylist playlist, Object extra) {
        tabs.setTabUrlWithData(this.webView, url, playlist);
    }

    @Override
    public void onMediaPlayListResolved(String url, MediaPlaylist playlist, Object extra) {
        tabs.setTabUrl(this.webView, url);
    }

    @Override
    public void onResolveException(String url, Exception e, Object extra) {
        // Every resolve failure shows the same corrupted-file toast; the URL and the exception are
        // not shown.
        Toast.makeText(this.activity, R.string.m3u8FileCorrupted, Toast.LENGTH_LONG).show();
    }
}
