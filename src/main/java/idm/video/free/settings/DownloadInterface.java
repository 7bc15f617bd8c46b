/*
 * Lists the network choices for downloads; AppSettings falls back to ONLY_WIFI.
 */
package idm.video.free.settings;

public enum DownloadInterface {
    ONLY_WIFI, ANY;
}
