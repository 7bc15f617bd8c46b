/*
 * Lists three results, OK, NOK and PAUSE_NOT_SUPPORTED, with no further data.
 */
package idm.video.free.download;

public enum DownloadResult {
    OK,
    NOK,
    PAUSE_NOT_SUPPORTED
}
