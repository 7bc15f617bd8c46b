/*
 * Reads block figures from StatFs for the filesystem holding a path and converts them to bytes. It
 * uses the long-returning StatFs getters from API 18 and the int ones before that. Byte totals are
 * BigInteger products of block count and block size, so the multiplication cannot overflow. Each
 * public method catches any exception from StatFs, such as one caused by an invalid path, and
 * returns null, so callers must check for null.
 */
package idm.video.free.filetype;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;

import java.math.BigInteger;

public class StorageStats {

    private static final String TAG = StorageStats.class.getSimpleName();

    private StorageStats() {
    }

    /**
     * Returns the block size in bytes of the filesystem holding path, or null when StatFs fails.
     */
    public static Long getBlockSize(String path) {
        Long result;
        try {
            // The conversion back to Long is exact, because the BigInteger was built from a long.
            result = Long.valueOf(getBlockSize(new StatFs(path)).longValue());
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static BigInteger getAvailableBytes(String path) {
        BigInteger result;
        try {
            StatFs stat = new StatFs(path);

            long availableBlocks;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Available blocks are those an ordinary app may use, which can be fewer than the
                // free blocks because some are reserved.
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                // Before API 18 only int getters exist, and their results are widened to long.
                availableBlocks = stat.getAvailableBlocks();
            }

            BigInteger blocks = BigInteger.valueOf(availableBlocks);
            // For example, 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes.
            result = blocks.multiply(getBlockSize(stat));
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static BigInteger getTotalBytes(String path) {
        BigInteger result;
        try {
            StatFs stat = new StatFs(path);

            long blockCount;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getBlockCountLong();
            } else {
                blockCount = stat.getBlockCount();
            }

            BigInteger blocks = BigInteger.valueOf(blockCount);
            result = blocks.multiply(getBlockSize(stat));
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * The lint suppression covers the API 18 getter, which is reached only behind the version
     * check.
     */
    @SuppressLint({"NewApi"})
    private static BigInteger getBlockSize(StatFs stat) {
        long blockSize;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
        } else {
            blockSize = stat.getBlockSize();
        }

        return BigInteger.valueOf(blockSize);
    }

}
