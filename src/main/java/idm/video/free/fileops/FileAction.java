/*
 * Marker interface shared by the file operations; it declares no methods.
 */
package idm.video.free.fileops;

public interface FileAction {
}
