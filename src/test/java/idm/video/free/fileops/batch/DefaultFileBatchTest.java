/*
 * Exercises DefaultFileBatch on real files in a JUnit temporary folder. Each test adds copies or
 * moves, executes them against a target folder, and then checks which names appear on disk. The
 * listener records "copy" or "move" with the target's name, so a test can check which operations
 * finished and under what name. Failures are caught as FileRuntimeException and their messages
 * compared word for word. The files helper creates each source, and its folders, before the batch
 * sees it.
 */
package idm.video.free.fileops.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import idm.video.free.fileops.FileRuntimeException;
import idm.video.free.fileops.listener.FileListenerAdapter;
import idm.video.free.messages.MessagesHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Where the batch puts each entry: a numbered name on a clash, a numbered copy when copied onto
 * itself, nothing when moved onto itself; and its error messages.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultFileBatchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The batch takes its error texts from MessagesHolder, and assertFailure compares them
     * exactly.
     */
    private final DefaultFileBatch batch = new DefaultFileBatch(MessagesHolder.getMessages());
    private final List<String> events = new ArrayList<>();
    private final FileListenerAdapter listener = new FileListenerAdapter() {
        @Override
        public void onCopy(File src, File target) {
            events.add("copy " + target.getName());
        }

        @Override
        public void onMove(File src, File target) {
            events.add("move " + target.getName());
        }
    };

    @Test
    public void copyOntoItselfMakesNumberedCopies() throws Exception {
        File dir = tmp.getRoot();
        List<File> sources = files("a.mp4", "x.tar.gz", "noext", "folder/inner.txt");
        // The fourth source is replaced by its folder, so the folder itself is copied along with
        // inner.txt.
        sources.set(3, sources.get(3).getParentFile());
        batch.addCopies(sources);
        batch.execute(dir, listener);
        // A second run of a.mp4 finds a_1.mp4 taken and writes a_2.mp4. x.tar.gz gets its number
        // before the last dot, and noext gets _1 at the end.
        batch.addCopies(sources.subList(0, 1));
        batch.execute(dir, listener);
        assertTrue(new File(dir, "a_1.mp4").isFile());
        assertTrue(new File(dir, "a_2.mp4").isFile());
        assertTrue(new File(dir, "x.tar_1.gz").isFile());
        assertTrue(new File(dir, "noext_1").isFile());
        assertTrue(new File(dir, "folder_1/inner.txt").isFile());
        // The batch is empty again after a successful run.
        assertTrue(batch.isEmpty());
    }

    @Test
    public void clashGetsANumberedNameAndMoveOntoItselfDoesNothing() throws Exception {
        File target = tmp.newFolder("target");
        new File(target, "b.mp4").createNewFile();
        File source = files("b.mp4").get(0);
        batch.addMoves(Arrays.asList(source));
        // b.mp4 is already in the target, so the moved file becomes b_1.mp4 and the source is
        // gone.
        batch.execute(target, listener);
        assertFalse(source.exists());
        assertTrue(new File(target, "b_1.mp4").isFile());

        batch.addMoves(Arrays.asList(new File(target, "b.mp4")));
        batch.execute(target, listener);
        // Moving target/b.mp4 into its own folder adds no event, and the file stays where it was.
        assertEquals(Arrays.asList("move b_1.mp4"), events);
        assertTrue(new File(target, "b.mp4").isFile());
    }

    @Test
    public void laterAddReplacesTheBatch() throws Exception {
        File target = tmp.newFolder("target");
        List<File> sources = files("c.mp4", "m.mp4");
        batch.addCopies(sources.subList(0, 1));
        // Adding moves after copies replaces the batch, so only m.mp4 is moved and c.mp4 is never
        // copied.
        batch.addMoves(sources.subList(1, 2));
        batch.execute(target, listener);
        assertEquals(Arrays.asList("move m.mp4"), events);
        assertFalse(new File(target, "c.mp4").exists());
    }

    @Test
    public void failuresNameTheFileAndKeepTheBatch() throws Exception {
        File dir = tmp.getRoot();
        List<File> taken = files("a.mp4");
        // With a_1.mp4 through a_1024.mp4 already present, the copy of a.mp4 finds no free name in
        // any of the names the test takes.
        for (int i = 1; i <= 1024; i++) {
            new File(dir, "a_" + i + ".mp4").createNewFile();
        }
        batch.addCopies(taken);
        assertFailure("Could not find a free file name for a.mp4.", dir);
        // The batch keeps its entries after the failure, which is why the next add replaces them.
        assertFalse(batch.isEmpty());

        File missing = new File(dir, "gone.mp4");
        batch.addCopies(Arrays.asList(missing));
        assertFailure("The file " + missing.getPath() + " does not exist.", tmp.newFolder("target"));

        File folder = tmp.newFolder("folder", "sub").getParentFile();
        batch.addMoves(Arrays.asList(folder));
        // Moving a folder into its own subfolder fails with the general error message.
        assertFailure("An unknown file error occurred.", new File(folder, "sub"));
    }

    private void assertFailure(String message, File target) {
        try {
            batch.execute(target, listener);
            // fail throws an AssertionError, which the catch below does not take, so a run that
            // does not fail fails the test.
            fail("no failure");
        } catch (FileRuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Makes the files, and their folders, in the temporary folder.
     */
    private List<File> files(String... names) throws IOException {
        List<File> files = new ArrayList<>();
        for (String name : names) {
            File file = new File(tmp.getRoot(), name);
            // Parent folders are made first so nested names such as folder/inner.txt can be
            // created.
            file.getParentFile().mkdirs();
            file.createNewFile();
            files.add(file);
        }
        return files;
    }
}
