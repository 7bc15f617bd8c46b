/*
 * Holds the page script as a javascript: URL. It is meant to be loaded into a WebView that exposes
 * a bridge object under the name AppJsInterface, because every call in the script goes through
 * that name.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

/**
 * The script run in every loaded page: it collects the absolute URLs of the page's video and audio
 * (video, audio and their source elements) and reports them through the AppJsInterface bridge, one
 * URL alone or several as a JSON array.
 */
final class JsInjector {
    /**
     * Each element gives currentSrc, the source the browser picked, or else src, plus the src of
     * every nested source element. indexOf drops URLs already seen. Video and audio are reported
     * separately, and a page with none of either makes no call for it.
     */
    private static final String SCRIPT = "javascript:(function(){"
            + "function collect(tag){var urls=[];var els=document.getElementsByTagName(tag);"
            + "for(var i=0;i<els.length;i++){var u=els[i].currentSrc||els[i].src;"
            + "if(u&&urls.indexOf(u)<0){urls.push(u);}"
            + "var sources=els[i].getElementsByTagName('source');"
            + "for(var j=0;j<sources.length;j++){var s=sources[j].src;if(s&&urls.indexOf(s)<0){urls.push(s);}}}"
            + "return urls;}"
            + "var v=collect('video');"
            + "if(v.length==1){AppJsInterface.videoReady(v[0]);}else if(v.length>1){AppJsInterface.videosReady(JSON.stringify(v));}"
            + "var a=collect('audio');"
            + "if(a.length==1){AppJsInterface.audioReady(a[0]);}else if(a.length>1){AppJsInterface.audiosReady(JSON.stringify(a));}"
            + "})()";

    static String getScriptUrl() {
        return SCRIPT;
    }
}
