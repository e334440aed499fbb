/*
 * Keeps the files picked for copy or cut together with the chosen operation. On paste, a single
 * worker thread runs one FileOperationRunnable per file, in order, through a shared
 * FileOperationExecutor, then calls its finish. The executor reports progress to onDatapoint,
 * which updates a non-cancelable progress dialog and dismisses it on completion. It then clears
 * the activity's paste helper after a move and shows a done or failed message based on the
 * executor's failure count.
 */
package com.privevan.filemanager.filesystem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.DatapointHost;
import com.privevan.filemanager.AppDialogs;
import com.privevan.filemanager.FileOperationExecutor;
import com.privevan.filemanager.FileOperationRunnable;
import com.privevan.filemanager.R;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.utils.DatapointParcelable;

/**
 * Holds the files chosen by "copy" or "cut" until they are pasted into a folder.
 */
public class PasteHelper implements DatapointHost.DatapointListener {
    public static final int OPERATION_COPY = 0;
    public static final int OPERATION_CUT = 1;

    public final int operation;
    public final HybridFileParcelable[] paths;

    private MainActivity activity;
    private MaterialDialog progressDialog;
    private FileOperationExecutor executor;
    private Thread worker;

    public PasteHelper(int operation, HybridFileParcelable[] paths) {
        this.operation = operation;
        this.paths = paths;
    }

    /** Copies, or for "cut" moves, the held files into the target folder in the background. */
    public void paste(MainActivity activity, String targetPath) {
        this.activity = activity;
        boolean move = operation == OPERATION_CUT;
        executor = new FileOperationExecutor(targetPath, move, paths.length);
        executor.setDatapointListener(this);
        progressDialog = new MaterialDialog.Builder(activity)
                .title(move ? R.string.moving : R.string.copying)
                .content(targetPath)
                .cancelable(false)
                .show();
        worker = new Thread(() -> {
            for (HybridFileParcelable path : paths) {
                // Files are handled one at a time in array order, each run directly on this worker
                // thread.
                new FileOperationRunnable(executor, path).run();
            }
            executor.finish();
        });
        worker.start();
    }

    /** The thread doing the last paste, or null. */
    public Thread getWorker() {
        return worker;
    }

    @Override
    public void onDatapoint(DatapointParcelable datapoint) {
        if (!datapoint.completed) {
            if (progressDialog != null && datapoint.name != null) {
                // The dialog text becomes name (sourceProgress/sourceFiles), for example
                // "photo.jpg (3/7)".
                progressDialog.setContent(datapoint.name + " (" + datapoint.sourceProgress + "/"
                        + datapoint.sourceFiles + ")");
            }
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Checking identity keeps a newer copy or cut, chosen meanwhile, from being cleared.
        if (datapoint.move && activity.getPasteHelper() == this) {
            // moved files are gone from where they were: nothing is left to paste
            activity.setPasteHelper(null);
        }
        // Any failure the executor counted shows the failure message, even if the other files
        // succeeded.
        AppDialogs.showResult(activity, executor.getFailures() != 0 ? R.string.operation_failed
                : R.string.operation_done);
    }
}
