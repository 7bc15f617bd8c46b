/*
 * Downloads a whole file over one already opened connection: the constructor installs the given
 * ConnectionHandle as the current connection and starts the thread. run truncates the target,
 * checks for a 200 reply and copies the body with transferTo. It ignores progress callbacks, but
 * byte counts still reach the shared state through recordBytes. Any failure is stored with
 * recordError, and the file and connection are closed on every path.
 */
package idm.video.free.dm.download2;

import idm.video.free.dm.error.DownloadException;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class SingleStreamDownloader extends DownloadThread {
    private static final String logTag = SingleStreamDownloader.class.getSimpleName();

    private static final NoOpThreadIdListener noOpIdListener = new NoOpThreadIdListener();

    public SingleStreamDownloader(ConnectionHandle connectionHandle, String filePath, long totalSize, int bufferSize, DownloadState downloadState) throws MalformedURLException {
        super(connectionHandle.getUrl().toExternalForm(), filePath, totalSize, bufferSize, downloadState, noOpIdListener);
        setConnectionHandle(connectionHandle);
        start();
    }


    @Override
    public void run() {
        RandomAccessFile fileWriter = null;

        try {
            fileWriter = new RandomAccessFile(getFilePath(), "rw");
            // Writing starts at byte 0; "rw" does not truncate, so a longer existing file is cut first.
            fileWriter.setLength(0);
            transferTo(openStream(), fileWriter, defaultProgressListener);
        } catch (Exception e) {
            e.getMessage();
            recordError(e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
            disconnect();
        }
    }

    @Override
    public final boolean isResumable() {
        // A single stream cannot go on from where it stopped.
        return false;
    }


    @Override
    public final int getResultCode() {
        // Same mapping as the other downloaders except the fallback, which is 1004 here.
        return getError() instanceof DownloadException ? ((DownloadException) getError()).getErrorCode() :
                (getError() instanceof IOException ? 1001 : 1004);
    }


    /**
     * Only 200 is accepted, since writing starts at byte 0; any IOException, even one from reading
     * the response code, becomes DownloadException 2000.
     */
    private InputStream openStream() throws DownloadException {
        try {
            HttpURLConnection urlConnection = getConnection();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new DownloadException("Invalid code received for URL: " + getUrl() + ", code: " + urlConnection.getResponseCode(), 1002);
            } else {
                return urlConnection.getInputStream();
            }

        } catch (IOException exception) {
            throw new DownloadException("Unable to connect to: " + getUrl(), 2000);
        }
    }


}
