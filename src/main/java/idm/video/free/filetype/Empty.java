/*
 * Declares an empty final class with no members or behaviour.
 */
package idm.video.free.filetype;

public final class Empty {
}
