/*
 * Unchecked exception that DownloadDao throws when a lookup by id or by url finds no download.
 */
package idm.video.free.database2;

public final class DownloadNotFoundException extends RuntimeException {
}
