/*
 * Holds the two int codes a batch file operation uses to decide what happens when the target name
 * is already taken.
 */
package idm.video.free.fileops;

/**
 * Int constants for what a batch does when the target name is taken.
 */
public final class CollisionReply {
    public static final int RENAME = 1;

    public static final int OVERWRITE = 2;

    private CollisionReply() {
    }
}
