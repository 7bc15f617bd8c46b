/*
 * Binary size units, each 1024 times the one before, with a display suffix.
 */
package idm.video.free.units;

public enum SizeUnit {
    BYTE(1L, "B"),
    /**
     * Each constant refers to the one above it, which already exists because enum constants
     * initialize in order; for example, MEGA_BYTE is 1024 × 1024 = 1048576 bytes.
     */
    KILO_BYTE(1024L * BYTE.bytes, "KB"),
    MEGA_BYTE(1024L * KILO_BYTE.bytes, "MB"),
    GIGA_BYTE(1024L * MEGA_BYTE.bytes, "GB");
    
    private long bytes;
    private String suffix;

    public final long getBytes() {
        return bytes;
    }

    public final String getSuffix() {
        return suffix;
    }

    private SizeUnit(long bytes, String suffix) {
        this.bytes = bytes;
        this.suffix = suffix;
    }
}
