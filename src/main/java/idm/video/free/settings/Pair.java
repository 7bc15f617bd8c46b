/*
 * Holds two untyped values that are set once in the constructor and have no setters, so callers
 * cast what they read.
 */
package idm.video.free.settings;

public final class Pair {
    private Object first;
    private Object second;

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
