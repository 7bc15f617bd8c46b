/*
 * Empty marker type that ScreenshotCapturer receives and stores through its constructor.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

public interface BrowserHost { }
