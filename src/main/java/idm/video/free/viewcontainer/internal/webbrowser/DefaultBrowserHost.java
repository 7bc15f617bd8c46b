/*
 * Empty implementation of BrowserHost.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

public final class DefaultBrowserHost implements BrowserHost {

}
