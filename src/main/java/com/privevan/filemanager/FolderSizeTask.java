/*
 * Builds a size summary for a list of items on a background thread and shows it in five text
 * views. doInBackground adds a hybrid file for each item to the caller's paths list. It computes
 * folder sizes there, reads file sizes from the item, and appends a numbered line per item while
 * keeping running counts and a byte total in fields. After each item it publishes a snapshot, and
 * onProgressUpdate and onPostExecute both pass those values to showSummary. showSummary hides or
 * reveals each section by its count and shows a total line. The count and text fields are written
 * by the background thread and read by onPostExecute only after it finishes.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.privevan.filemanager.filesystem.HybridFileParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles calculation of folder size
 */
public final class FolderSizeTask extends AsyncTask<Void, Object, Void> {
    public final TextView folderTextView;
    public final TextView fileTextView;
    public final TextView totalSizeView;
    public final TextView folderCountView;
    public final TextView fileCountView;
    public long totalSize = 0;
    /**
     * Items to summarise, read by index in the background loop.
     */
    public final List<ListItem> items;
    public final Context context;
    public StringBuilder fileText = new StringBuilder();
    public StringBuilder folderText = new StringBuilder();
    /**
     * Besides counting, these give each line its 1-based number in the texts.
     */
    public int folderCount = 0, fileCount = 0;
    /**
     * Caller-supplied list that receives one hybrid file per item, appended on the background
     * thread in item order.
     */
    public final ArrayList<HybridFileParcelable> paths;

    public FolderSizeTask(TextView fileTextView, Context context, TextView folderTextView, TextView totalSizeView,
                          List<ListItem> items, ArrayList<HybridFileParcelable> paths, TextView folderCountView, TextView fileCountView) {
        this.fileTextView = fileTextView;
        this.context = context;
        this.folderTextView = folderTextView;
        this.totalSizeView = totalSizeView;
        this.items = items;
        this.paths = paths;
        this.folderCountView = folderCountView;
        this.fileCountView = fileCountView;
    }

    /**
     * counts is read as file count then folder count, so every caller passes them in that order.
     */
    private void showSummary(long totalSize, StringBuilder fileText, StringBuilder folderText, int... counts) {
        int fileCount = counts[0], folderCount = counts[1];
        // A zero count hides both the label text and the count view for that section.
        if (folderCount == 0)
        {
            folderCountView.setVisibility(View.GONE);
            folderTextView.setVisibility( View.GONE);
        }

        if(fileCount == 0)
        {
            fileCountView.setVisibility(View.GONE);
            fileTextView.setVisibility( View.GONE);
        }
        // Texts are set and sections re-shown whenever either count is non-zero; a section whose
        // count is zero stays hidden.
        if (folderCount != 0 || fileCount != 0) {
            folderTextView.setText(folderText);
            if (folderTextView.getVisibility() != View.VISIBLE && folderCount != 0)
                folderTextView.setVisibility(View.VISIBLE);
            fileTextView.setText(fileText);
            if (fileTextView.getVisibility() != View.VISIBLE && fileCount != 0)
                fileTextView.setVisibility( View.VISIBLE);
            if (folderCountView.getVisibility() != View.VISIBLE && folderCount != 0)
                folderCountView.setVisibility(View.VISIBLE);
            if (fileCountView.getVisibility() != View.VISIBLE && fileCount != 0)
                fileCountView.setVisibility( View.VISIBLE);
        }
        // A total line appears only for two or more items with a positive size; one 5 MB folder
        // alone shows no total, and neither do two empty files.
        if (fileCount + folderCount > 1 && totalSize > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.total)).append(" ");
            sb.append(Formatter.formatFileSize(context, totalSize));
            totalSizeView.setText(sb);
            if (totalSizeView.getVisibility() != View.VISIBLE)
                totalSizeView.setVisibility( View.VISIBLE);
        } else
            totalSizeView.setVisibility(View.GONE);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Placeholder text shown until the first progress update replaces it.
        fileTextView.setText(context.getString(R.string.loading));
        folderTextView.setText(context.getString(R.string.loading));
        totalSizeView.setText(context.getString(R.string.loading));
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            for (int i = 0; i < items.size(); i++) {
                final ListItem item = items.get(i);
                paths.add(item.toHybridFile());
                if (item.isDirectory) {
                    // A newline goes before every entry but the first, so the text never ends with
                    // a line break.
                    if (folderCount != 0)
                        folderText.append("\n");
                    long size = 0;
                    // Folder size is computed here, on the background thread, and may take long
                    // for deep folders.
                    size = item.toHybridFile().folderSize(context);
                    // ++folderCount numbers folders from 1; the formatted size is closed with ")".
                    folderText.append(++folderCount).append(StringDecoder.indexOf(" /", 142))
                            .append(item.title).append(StringUtils.concat(483, "cl")).append(Formatter.formatFileSize(context, size))
                            .append(")");
                    totalSize += size;
                } else {
                    if (fileCount != 0)
                        fileText.append("\n");
                    fileText.append(++fileCount).append(StringDecoder.indexOf("('", 6))
                            .append(item.title).append(StringDecoder.indexOf("%.", 5))
                            .append(item.sizeText).append(")");
                    // The total adds the raw byte count, while the line shows the item's
                    // preformatted sizeText.
                    totalSize += item.sizeBytes;
                }
                // Index order must match the casts in onProgressUpdate. The numbers and texts are
                // snapshots, as the StringBuilders are still being appended to.
                publishProgress(totalSize, fileCount, folderCount, new StringBuilder(fileText), new StringBuilder(folderText));
            }
            return null;
        } catch (BackgroundTaskException e) {
            // The loop stops, and the counts, texts and total gathered so far stay in the fields
            // for onPostExecute.
            return null;
        }
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // The values were boxed as Integer and Long when published, and each cast unboxes them
        // back.
        int fileCount = (int) values[1];
        int folderCount = (int) values[2];
        long totalSize = (long) values[0];
        StringBuilder fileText = (StringBuilder) values[3];
        StringBuilder folderText = (StringBuilder) values[4];
        showSummary(totalSize, fileText, folderText, fileCount, folderCount);
    }

    @Override
    public void onPostExecute(Void result) {
        try {
            super.onPostExecute(result);
            // Shows the final field values; with an empty items list no progress was ever
            // published, so this call is what hides both sections and the total.
            showSummary(totalSize, fileText, folderText, fileCount, folderCount);
        } catch (BackgroundTaskException e) {
        }
    }
}
