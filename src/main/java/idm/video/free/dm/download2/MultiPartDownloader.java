/*
 * Runs a list of file tasks on a fixed thread pool. The constructor creates the pool and starts
 * this thread. run sorts the tasks, registers each with the file manager, submits a
 * ResumableDownloader for it and then waits on the futures in order. The first failing task is
 * recorded through FirstFailureRecorder and drives hasError and getResultCode. Shutting the
 * executor down, which a failing task or recordError does, makes shouldContinue false here.
 */
package idm.video.free.dm.download2;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadFileManager;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.dm.model.DownloadTask;
import idm.video.free.dm.model.comparator.TaskOrderComparator;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MultiPartDownloader extends DownloadThread {
    private static final String logTag = MultiPartDownloader.class.getSimpleName();
    /**
     * Shared listener, so no task reports thread ids.
     */
    private static final NoOpThreadIdListener noOpIdListener = new NoOpThreadIdListener();


    private ExecutorService executor;

    private long retryLimit;

    /**
     * Downloaders created so far, checked by isResumable.
     */
    private List runningTasks;

    /**
     * Set by FirstFailureRecorder from worker threads.
     */
    ResumableDownloader firstFailedTask;

    private List inputTasks;

    private FailureListener failureListener;

    private DownloadFileManager manager = DaoRegistry.getFileDao();

    private DownloadState downloadState;

    public MultiPartDownloader(DownloadItem downloadItem, List tasks, int numThreads, int bufferSize, DownloadState state) throws MalformedURLException {
        super(downloadItem.getUrl(), downloadItem.getFilePath(), downloadItem.getTotalSize(), bufferSize, state, noOpIdListener);
        this.runningTasks = new ArrayList();
        this.executor = Executors.newFixedThreadPool(numThreads);
        this.inputTasks = tasks;
        this.downloadState = state;
        this.retryLimit = 5L;
        this.failureListener = new FirstFailureRecorder(this);
        start();
    }

    @Override
    public void run() {

        try {
            List futures = new ArrayList(inputTasks.size());
            // Sorts inputTasks in place, so the caller's list is reordered.
            Collections.sort(inputTasks, new TaskOrderComparator());
            int i = 0;

            // Submission stops early on a stop or shutdown; tasks not reached get no downloader.
            while (i < inputTasks.size() && shouldContinue()) {
                DownloadTask task = (DownloadTask) inputTasks.get(i);
                manager.addFile(task);
                ResumableDownloader runnable = new ResumableDownloader(executor, task, getBufferSize(), retryLimit, downloadState, noOpIdListener, failureListener);
                runningTasks.add(runnable);
                Future future = executor.submit(runnable);
                futures.add(future);
                i++;
            }

            awaitTasks(futures);
            // Shutdown comes only after every future has finished or the wait has stopped.
            executor.shutdown();

        } catch (Exception e) {

            recordError(e);
        }
    }

    @Override
    public final boolean isResumable() {
        // True only if every created task can resume; also true when none was created.
        for (Object runnable : runningTasks) {
            ResumableDownloader task = (ResumableDownloader) runnable;
            if (!task.isResumable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean hasError() {
        return super.hasError() || firstFailedTask != null;
    }

    @Override
    public final int getResultCode() {
        // With no failed task, only MalformedURLException maps to 2008; any other stored error, or
        // none, gives 1000.
        int code = 1000;

        if (firstFailedTask != null) {
            code = firstFailedTask.getResultCode();
        } else if (getError() != null) {
            if (getError() instanceof MalformedURLException) {
                code = 2008;
            }
        }

        return code;
    }

    @Override
    protected final void recordError(Exception e) {
        super.recordError(e);
        // Stops all workers, which also makes shouldContinue false.
        executor.shutdownNow();
    }

    @Override
    protected final boolean shouldContinue() {
        return super.shouldContinue() && !executor.isShutdown() && !executor.isTerminated();
    }

    /**
     * Polls the first future every 100 ms so that a stop is noticed between waits. Futures are
     * removed in submission order, so a later one that finished early waits behind an unfinished
     * first one. Any exception from Future.get other than a timeout or an interrupt goes to
     * recordError.
     */
    private void awaitTasks(List futures) {
        try {
            while (futures.size() > 0 && shouldContinue()) {
                try {

                    ((Future) futures.get(0)).get(100L, TimeUnit.MILLISECONDS);
                    futures.remove(0);
                } catch (TimeoutException e) {
                    // not finished yet; poll again
                }
            }
        } catch (InterruptedException e) {
            // An interrupt stops all workers without storing an error.
            executor.shutdownNow();
        } catch (Exception e) {
            e.getMessage();
            recordError(e);
        }
    }

}
