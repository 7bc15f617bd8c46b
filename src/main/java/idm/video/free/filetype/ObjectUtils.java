/*
 * Null-safe equality in which two nulls count as equal.
 */
package idm.video.free.filetype;

public final class ObjectUtils {

    public static boolean equal(Object first, Object second) {
        return first == null?second == null:first.equals(second);
    }

}
