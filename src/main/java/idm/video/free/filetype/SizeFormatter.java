/*
 * Formats byte counts for display by picking the largest unit of which the size holds at least one
 * whole unit.
 */
package idm.video.free.filetype;

import idm.video.free.units.SizeUnit;

public final class SizeFormatter {

    public static String formatSize(long size) {
        return formatSizeWithUnit(size, pickUnit(size));
    }

    public static String formatSizeWithUnit(long size, SizeUnit unit) {
        // Exact multiples print as integers and other sizes with two decimals, in the default
        // locale: exactly two units gives "2" and one and a half gives "1.50". No unit suffix is
        // added.
        return size % unit.getBytes() > 0L?String.format("%.2f", (double)size / unit.getBytes()):String.format("%d", size / unit.getBytes());
    }

    public static SizeUnit pickUnit(long size) {
        return size / SizeUnit.GIGA_BYTE.getBytes() > 0L?SizeUnit.GIGA_BYTE:(size / SizeUnit.MEGA_BYTE.getBytes() > 0L?SizeUnit.MEGA_BYTE:(size / SizeUnit.KILO_BYTE.getBytes() > 0L?SizeUnit.KILO_BYTE:SizeUnit.BYTE));
    }

}
