package com.privevan.filemanager;

import android.os.Handler;
import android.os.Looper;

import com.privevan.filemanager.filesystem.HybridFile;
import com.privevan.filemanager.utils.DatapointParcelable;
import com.privevan.filemanager.utils.OpenMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies or moves files into a target folder. {@link #process(HybridFile)} takes one chosen item
 * (a file or a whole folder), {@link #processFile(HybridFile)} copies one file of it. Progress goes
 * to the {@link DatapointHost.DatapointListener} on the main thread.
 */
public class FileOperationExecutor implements DatapointHost {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final long DATAPOINT_STEP = 1024 * 1024;

    private final File targetFolder;
    private final boolean move;
    private final int sourceFiles;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DatapointListener listener;

    private int sourceProgress;
    private File sourceRoot;
    private File targetRoot;
    private int failures;

    public FileOperationExecutor(String targetPath, boolean move, int sourceFiles) {
        this.targetFolder = new File(targetPath);
        this.move = move;
        this.sourceFiles = sourceFiles;
    }

    @Override
    public void setDatapointListener(DatapointListener listener) {
        this.listener = listener;
    }

    /** @return how many files could not be copied or moved */
    public int getFailures() {
        return failures;
    }

    /** Copies or moves one chosen item, a file or a folder with all it holds, into the target folder. */
    public void process(HybridFile file) {
        sourceProgress++;
        sourceRoot = new File(file.getPath());
        if (!sourceRoot.exists()) {
            failures++;
            return;
        }
        File parent = sourceRoot.getParentFile();
        if (move && parent != null && parent.getAbsolutePath().equals(targetFolder.getAbsolutePath())) {
            // moving into the folder it is in already leaves it as it is
            return;
        }
        if (sourceRoot.isDirectory() && isInside(targetFolder, sourceRoot)) {
            // a folder can not go into itself
            failures++;
            return;
        }
        targetRoot = freeTarget(new File(targetFolder, sourceRoot.getName()));
        if (move && sourceRoot.renameTo(targetRoot)) {
            publish(sourceRoot.getName(), 0, 0);
            return;
        }
        copyTree(sourceRoot);
        if (move && failures == 0) {
            deleteTree(sourceRoot);
        }
    }

    /** Copies one file of the item being processed to its place below the target folder. */
    public void processFile(HybridFile file) {
        File source = new File(file.getPath());
        File target = targetFor(source);
        long total = source.length();
        long written = 0;
        long lastPublished = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                written += read;
                if (written - lastPublished >= DATAPOINT_STEP) {
                    lastPublished = written;
                    publish(source.getName(), total, written);
                }
            }
        } catch (IOException e) {
            failures++;
            target.delete();
            return;
        }
        target.setLastModified(source.lastModified());
        publish(source.getName(), total, written);
    }

    private void copyTree(File source) {
        if (source.isDirectory()) {
            File target = targetFor(source);
            if (!target.isDirectory() && !target.mkdirs()) {
                failures++;
                return;
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child);
                }
            }
        } else {
            new FileOperationTask(this, new HybridFile(OpenMode.FILE, source.getPath())).run();
        }
    }

    private File targetFor(File source) {
        String relative = source.getAbsolutePath().substring(sourceRoot.getAbsolutePath().length());
        return new File(targetRoot.getAbsolutePath() + relative);
    }

    private void publish(String name, long total, long written) {
        if (listener != null) {
            DatapointParcelable datapoint = new DatapointParcelable(name, sourceFiles, sourceProgress,
                    total, written, move, false);
            mainHandler.post(new DatapointRunnable(listener, datapoint));
        }
    }

    /** Sends the last datapoint, the one that tells the operation is done. */
    public void finish() {
        if (listener != null) {
            mainHandler.post(new DatapointRunnable(listener,
                    new DatapointParcelable(null, sourceFiles, sourceProgress, 0, 0, move, true)));
        }
    }

    /** A name that is not taken yet in the target folder: "a.txt", then "a (1).txt", ... */
    public static File freeTarget(File target) {
        if (!target.exists()) {
            return target;
        }
        String name = target.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(target.getParentFile(), base + " (" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    private static boolean isInside(File file, File folder) {
        String folderPath = folder.getAbsolutePath() + File.separator;
        return (file.getAbsolutePath() + File.separator).startsWith(folderPath);
    }

    /** Deletes a file, or a folder with all it holds. @return whether it is gone */
    public static boolean deleteTree(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
