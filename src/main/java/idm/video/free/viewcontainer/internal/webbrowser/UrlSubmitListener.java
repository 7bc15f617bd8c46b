/*
 * Callback that receives the text typed into the URL field when Enter is pressed.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

public interface UrlSubmitListener {
    void onUrlSubmitted(String str);
}
