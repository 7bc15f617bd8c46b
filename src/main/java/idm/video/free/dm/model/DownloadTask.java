/*
 * Per-file state of a playlist download: where the file comes from and goes, how much is fetched,
 * whether the server allows ranges, and whether the file is done. It shares its simple name with
 * the task base class in dm.download, which is why PlaylistDownloadTask writes this one with its
 * full package name. Equality uses only the table key.
 */
package idm.video.free.dm.model;

import idm.video.free.filetype.FileUtils;

/**
 * One file of a playlist download, a row of the download_files table, keyed by (id, fileId).
 */
public class DownloadTask {
    private long id;
    private long fileId;
    private String url;
    private String path;
    private long downloaded;
    /**
     * Total bytes of the file. New records start at -1, and isSizeKnown treats any value of 0 or
     * less as unknown.
     */
    private long size;
    /**
     * True when the server answered a range request with 206.
     */
    private boolean resumeAllowed;
    /**
     * Set only through markFinished; nothing here clears it.
     */
    private boolean finished;

    public DownloadTask(long id, long fileId, String url, String path, long downloaded, long size, boolean resumeAllowed, boolean finished) {
        this.id = id;
        this.fileId = fileId;
        this.url = url;
        this.path = path;
        this.downloaded = downloaded;
        this.size = size;
        this.resumeAllowed = resumeAllowed;
        this.finished = finished;
    }

    public final DownloadTask copy() {
        return new DownloadTask(id, fileId, url, path, downloaded, size, resumeAllowed, finished);
    }

    public final long getId() {
        return id;
    }

    public final long getFileId() {
        return fileId;
    }

    public final String getUrl() {
        return url;
    }

    public final String getPath() {
        return path;
    }

    public final String getFilePath() {
        return path;
    }

    public final String getName() {
        return FileUtils.getFileName(path);
    }

    public final long getDownloaded() {
        return downloaded;
    }

    public final void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public final long getSize() {
        return size;
    }

    public final long getTotalSize() {
        return size;
    }

    public final void setTotalSize(long size) {
        this.size = size;
    }

    public final boolean isResumeAllowed() {
        return resumeAllowed;
    }

    public final boolean isResumable() {
        return resumeAllowed;
    }

    public final void setResumable(boolean resumeAllowed) {
        this.resumeAllowed = resumeAllowed;
    }

    /**
     * The size is known, so the file can be fetched up to its end.
     */
    public final boolean isSizeKnown() {
        // Tests for greater than 0 rather than for -1, so a reported size of 0 also counts as
        // unknown.
        return size > 0;
    }

    /**
     * False only for a partly fetched file that the server cannot continue, which keeps the
     * download from going on.
     */
    public final boolean canContinue() {
        // For example, a file with 0 bytes fetched can always continue, because it restarts from
        // the beginning; 500 bytes fetched with resumeAllowed false returns false.
        return resumeAllowed || downloaded == 0;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void markFinished() {
        finished = true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadTask)) {
            return false;
        }
        DownloadTask other = (DownloadTask) o;
        return id == other.id && fileId == other.fileId;
    }

    @Override
    public int hashCode() {
        // The same formula as ChunkInfo: id 3 with fileId 4 gives 97.
        return (int) (id * 31 + fileId);
    }
}
