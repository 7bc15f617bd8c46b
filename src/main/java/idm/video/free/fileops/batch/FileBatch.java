/*
 * Contract for a reusable batch: fill it with copies or moves, check isEmpty, then execute into a
 * target folder with a listener.
 */
package idm.video.free.fileops.batch;

import idm.video.free.fileops.listener.FileListener;

import java.io.File;
import java.util.List;

public interface FileBatch {
    public boolean isEmpty();

    public void addCopies(List<File> sources);

    public void addMoves(List<File> sources);

    public void execute(File target, FileListener listener);
}
