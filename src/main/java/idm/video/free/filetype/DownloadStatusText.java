/*
 * Turns a DownloadItem into the texts and colour shown for it: a progress line, a speed line, a
 * status line and a colour resource. All status and error texts are read from the application's
 * resources once, when the class is first initialised. MyApplication must already have an instance
 * by then, and later locale changes do not update these texts. Progress comes from the file DAO
 * for items that have file records, and from the item's byte counters otherwise.
 */
package idm.video.free.filetype;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadFileManager;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.units.SizeUnit;

public final class DownloadStatusText {

    /**
     * Resolved during static initialisation through getString; a failure here stops the class from
     * loading.
     */
    private final static String FAILED_TEXT = getString(R.string.downloadFailed);
    private final static String PAUSED_TEXT = getString(R.string.downloadPaused);
    private final static String PENDING_TEXT = getString(R.string.downloadPending);
    private final static String RUNNING_TEXT = getString(R.string.downloadRunning);
    private final static String SUCCESSFUL_TEXT = getString(R.string.downloadSuccessful);
    private final static String CANNOT_RESUME_TEXT = getString(R.string.downloadCannotResumeErrorMsg);
    private final static String NO_EXTERNAL_STORAGE_TEXT = getString(R.string.downloadExternalStorageNotFoundErrorMsg);
    private final static String OTHER_FILE_ERROR_TEXT = getString(R.string.downloadOtherFileErrorMsg);
    private final static String HTTP_DATA_ERROR_TEXT = getString(R.string.downloadHttpDataErrorMsg);
    private final static String INSUFFICIENT_SPACE_TEXT = getString(R.string.downloadInsufficientSpaceErrorMsg);
    private final static String TOO_MANY_REDIRECTS_TEXT = getString(R.string.downloadToManyRedirectsErrorMsg);
    private final static String UNHANDLED_HTTP_CODE_TEXT = getString(R.string.downloadUnhandledHttpCodeErrorMsg);
    private final static String UNKNOWN_ERROR_TEXT = getString(R.string.downloadUnknownErrorMsg);

    private final static String TIMEOUT_TEXT = getString(R.string.downloadTimeoutErrorMsg);

    private final static String LOCAL_FILE_REMOVED_TEXT = getString(R.string.downloadLocalFileRemovedErrorMsg);
    private final static String REMOTE_FILE_NOT_FOUND_TEXT = getString(R.string.downloadRemoteFileNotFoundErrorMsg);
    private final static String REMOTE_FILE_MODIFIED_TEXT = getString(R.string.downloadRemoteFileModifiedErrorMsg);
    private final static String CONNECTION_LOST_TEXT = getString(R.string.downloadConnectionLostErrorMsg);

    private final static String WAITING_CONNECTION_TEXT = getString(R.string.downloadWaitingForConnectionErrorMsg);
    private final static String BATTERY_LOW_TEXT = getString(R.string.downloadBatteryLowErrorMsg);
    private final static String NO_STORAGE_ACCESS_TEXT = getString(R.string.downloadNoStorageAccessErrorMsg);
    private final static String MALFORMED_M3U8_TEXT = getString(R.string.downloadMalformedM3U8ErrorMsg);
    private final static String MALFORMED_URL_TEXT = getString(R.string.downloadMalformedUrlErrorMsg);
    private final static String REMOTE_FILE_EMPTY_TEXT = getString(R.string.downloadRemoteFileIsEmptyErrorMsg);

    public static String describeProgress(DownloadItem dmTask) {
        String message;

        DownloadFileManager fileDao = DaoRegistry.getFileDao();
        // Items with file records in the DAO are reported by file count rather than by bytes.
        boolean hasFile = fileDao.hasFile(dmTask.getId());

        if (hasFile) {
            // Index 0 is read as the downloaded count and index 1 as the total. With 3 of 12 the
            // line reads 3/12, then the files text, then (25%), since 3 * 100 / 12 = 25 in integer
            // division. A total of 0 shows 0% instead of dividing by zero.
            long files[] = fileDao.countFiles(dmTask.getId());
            long downloadedItems = files[0];
            long totalItems = files[1];

            message = String.format("%d/%d %s (%d%%)",
                    downloadedItems, totalItems,
                    MyApplication.getInstance().getResources().getString(R.string.filesTxt),
                    totalItems > 0 ? (int) (downloadedItems * 100 / totalItems) : 0
            );
        } else if (dmTask.isSizeUnknown()) {
            // With no known total, only the downloaded amount and a unit suffix are shown, with no
            // percentage.
            long bytes = dmTask.getDownloadedBytes();
            SizeUnit unit = SizeFormatter.pickUnit(bytes);
            message = String.format("%s%s",
                    SizeFormatter.formatSize(bytes),
                    unit.getSuffix()
            );
        } else {
            long downloadedBytes = dmTask.getDownloadedBytes();
            long totalBytes = dmTask.getTotalBytes();
            // The unit is chosen from the total so both figures are printed in the same unit. The
            // percentage truncates, so 2047 of 2048 bytes shows 99%.
            SizeUnit unit = SizeFormatter.pickUnit(totalBytes);

            message = String.format("%s (%d%%)",
                    String.format("%s / %s%s",
                            SizeFormatter.formatSizeWithUnit(downloadedBytes, unit),
                            SizeFormatter.formatSizeWithUnit(totalBytes, unit),
                            unit.getSuffix()),
                    totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0
            );
        }

        return message;
    }

    /**
     * Returns an empty string unless the item is running with a positive speed.
     */
    public static String describeSpeed(DownloadItem dmTask) {
        String speed = "";

        if (dmTask.isRunning() && dmTask.getSpeed() > 0) {
            long rawSpeed = dmTask.getSpeed();

            // Integer division tests whether the speed reaches one MEGA_BYTE unit. If it does, the
            // speed is shown with one decimal in that unit. Otherwise it is shown as whole
            // KILO_BYTE units with the remainder dropped, so a speed below one KILO_BYTE unit
            // prints 0 with the kilobyte suffix.
            if (rawSpeed / SizeUnit.MEGA_BYTE.getBytes() > 0) {
                speed = String.format("%.1f %s/s", (double) rawSpeed / SizeUnit.MEGA_BYTE.getBytes(), SizeUnit.MEGA_BYTE.getSuffix());
            } else {
                speed = String.format("%d %s/s", (rawSpeed / SizeUnit.KILO_BYTE.getBytes()), SizeUnit.KILO_BYTE.getSuffix());
            }
        }

        return speed;
    }

    /**
     * The status text is picked in a fixed order. A running item with no bytes yet shows pending.
     * Status codes 8, 4, 2 and 1 get their own texts. Any other status takes the first true check
     * among waiting for connection, low battery and no storage access, and otherwise falls back to
     * the failed text joined with a message chosen by error code.
     */
    public static String describeStatus(DownloadItem dmTask) {
        String status = FAILED_TEXT;

        // This test comes before the status switch, so a running item that has received 0 bytes
        // shows the pending text even when its status is 2.
        if (dmTask.isRunning() && dmTask.getDownloadedBytes() == 0) {
            status = PENDING_TEXT;
        } else {
            switch (dmTask.getStatus()) {
                case 8:
                    status = SUCCESSFUL_TEXT;
                    break;
                case 4:
                    status = PAUSED_TEXT;
                    break;
                case 2:
                    status = RUNNING_TEXT;
                    break;
                case 1:
                    status = PENDING_TEXT;
                    break;
                default:
                    if (dmTask.isWaitingForConnection()) {
                        status = WAITING_CONNECTION_TEXT;
                    } else if (dmTask.isBatteryLow()) {
                        status = BATTERY_LOW_TEXT;
                    } else if (dmTask.hasNoStorageAccess()) {
                        status = NO_STORAGE_ACCESS_TEXT;
                    } else {
                        String message;

                        // Error codes without a case here, such as 1003 or 2005, get the
                        // unknown-error text.
                        switch (dmTask.getErrorCode()) {
                            case 1007:
                                message = NO_EXTERNAL_STORAGE_TEXT;
                                break;
                            case 1008:
                                message = CANNOT_RESUME_TEXT;
                                break;
                            case 1001:
                                message = OTHER_FILE_ERROR_TEXT;
                                break;
                            case 1004:
                                message = HTTP_DATA_ERROR_TEXT;
                                break;
                            case 1006:
                                message = INSUFFICIENT_SPACE_TEXT;
                                break;
                            case 1005:
                                message = TOO_MANY_REDIRECTS_TEXT;
                                break;
                            case 1002:
                                message = UNHANDLED_HTTP_CODE_TEXT;
                                break;
                            case 2000:
                                message = TIMEOUT_TEXT;
                                break;
                            case 2001:
                                message = LOCAL_FILE_REMOVED_TEXT;
                                break;
                            case 2002:
                                message = REMOTE_FILE_NOT_FOUND_TEXT;
                                break;
                            case 2003:
                                message = REMOTE_FILE_MODIFIED_TEXT;
                                break;
                            case 2004:
                                message = CONNECTION_LOST_TEXT;
                                break;

                            case 2007:
                                message = MALFORMED_M3U8_TEXT;
                                break;
                            case 2008:
                                message = MALFORMED_URL_TEXT;
                                break;
                            case 2009:
                                message = REMOTE_FILE_EMPTY_TEXT;
                                break;
                            default:
                                message = UNKNOWN_ERROR_TEXT;
                                break;
                        }

                        // The result reads as the failed text, a hyphen between spaces, then the
                        // message.
                        status = String.format("%s - %s", FAILED_TEXT, message);
                    }

                    break;
            }
        }

        return status;
    }

    /**
     * Returns a colour resource id, not a colour value, so callers still resolve it. Status 1
     * shares the paused colour with 4, 16 gets the error colour and any other code gets the
     * default colour.
     */
    public static int getStatusColor(DownloadItem dmTask) {
        int statusColor = R.color.downloadPausedColor;

        switch (dmTask.getStatus()) {
            case 8:
                statusColor = R.color.downloadFinishedColor;
                break;
            case 2:
                statusColor = R.color.downloadRunningColor;
                break;
            case 1:
            case 4:
                statusColor = R.color.downloadPausedColor;
                break;
            case 16:
                statusColor = R.color.downloadErrorColor;
                break;
            default:
                statusColor = R.color.downloadDefaultColor;
                break;
        }

        return statusColor;
    }

    /**
     * Reads from the application instance's resources, so it works outside any Activity.
     */
    private static String getString(int id) {
        return MyApplication.getInstance().getResources().getString(id);
    }
}
