package com.privevan.filemanager;

import android.os.Handler;
import android.os.Looper;

import com.privevan.filemanager.filesystem.HybridFile;
import com.privevan.filemanager.utils.DatapointParcelable;
import com.privevan.filemanager.utils.OpenMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies or moves files into a target folder, each side local or on a share.
 * {@link #process(HybridFile)} takes one chosen item (a file or a whole folder),
 * {@link #processFile(HybridFile)} copies one file of it. Progress goes
 * to the {@link DatapointHost.DatapointListener} on the main thread.
 */
public class FileOperationExecutor implements DatapointHost {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final long DATAPOINT_STEP = 1024 * 1024;

    private final HybridFile targetFolder;
    private final boolean move;
    private final int sourceFiles;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DatapointListener listener;

    private int sourceProgress;
    private HybridFile sourceRoot;
    private HybridFile targetRoot;
    private int failures;

    /** @param targetPath a local folder, or a folder of a share (smb://) */
    public FileOperationExecutor(String targetPath, boolean move, int sourceFiles) {
        this.targetFolder = HybridFile.fromPath(targetPath);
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

    /**
     * Copies or moves one chosen item, a file or a folder with all it holds, into the target folder;
     * either may be local or on a share.
     */
    public void process(HybridFile file) {
        sourceProgress++;
        sourceRoot = file;
        try {
            if (!file.exists()) {
                failures++;
                return;
            }
            if (move && targetFolder.child(file.getName(), file.isDirectory()).getPath().equals(file.getPath())) {
                // moving into the folder it is in already leaves it as it is
                return;
            }
            if (file.isDirectory() && isInside(targetFolder, file)) {
                // a folder can not go into itself
                failures++;
                return;
            }
            targetRoot = freeTarget(targetFolder, file.getName(), file.isDirectory());
        } catch (IOException e) {
            failures++;
            return;
        }
        if (move && file.renameTo(targetRoot)) {
            publish(file.getName(), 0, 0);
            return;
        }
        copyTree(file);
        if (move && failures == 0) {
            deleteTree(file);
        }
    }

    /** Copies one file of the item being processed to its place below the target folder. */
    public void processFile(HybridFile source) {
        HybridFile target = targetFor(source);
        long total = 0;
        long written = 0;
        long lastPublished = 0;
        try (InputStream in = source.getInputStream(); OutputStream out = target.getOutputStream()) {
            total = source.length();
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
        try {
            target.setLastModified(source.lastModified());
        } catch (IOException e) {
            // the copy keeps the time it was written at
        }
        publish(source.getName(), total, written);
    }

    private void copyTree(HybridFile source) {
        if (source.isDirectory()) {
            try {
                HybridFile target = targetFor(source);
                if (!target.mkdirs()) {
                    failures++;
                    return;
                }
                for (HybridFile child : source.listFiles()) {
                    copyTree(child);
                }
            } catch (IOException e) {
                failures++;
            }
        } else {
            new FileOperationTask(this, source).run();
        }
    }

    /** The place below the target folder of a file or folder below the item being processed. */
    private HybridFile targetFor(HybridFile source) {
        String relative = source.getPath().substring(sourceRoot.getPath().length()).replaceAll("^/|/$", "");
        return relative.isEmpty() ? targetRoot : targetRoot.child(relative, source.isDirectory());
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
        File candidate = target;
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(target.getParentFile(), numbered(target.getName(), i));
        }
        return candidate;
    }

    private static HybridFile freeTarget(HybridFile folder, String name, boolean directory) throws IOException {
        HybridFile candidate = folder.child(name, directory);
        for (int i = 1; candidate.exists(); i++) {
            candidate = folder.child(numbered(name, i), directory);
        }
        return candidate;
    }

    private static String numbered(String name, int i) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) + " (" + i + ")" + name.substring(dot) : name + " (" + i + ")";
    }

    private static boolean isInside(HybridFile file, HybridFile folder) {
        return folderKey(file).startsWith(folderKey(folder));
    }

    private static String folderKey(HybridFile file) {
        return file.getMode() == OpenMode.SMB ? SmbConnectHandler.folderUrl(file.getPath())
                : file.getFile().getAbsolutePath() + File.separator;
    }

    /** Deletes a file, or a folder with all it holds, locally or on a share. @return whether it is gone */
    public static boolean deleteTree(HybridFile file) {
        try {
            if (file.isDirectory()) {
                for (HybridFile child : file.listFiles()) {
                    deleteTree(child);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return file.delete();
    }
}
