/*
 * Edits a text file. onCreate disables the editor and starts a ReadFileTask on the intent's URI,
 * and onFileRead fills in the text and starts watching edits. save runs a WriteFileTask, whose
 * result comes back to handleTaskResult through TextEditorTaskCallback. originalText holds the
 * last text read or saved, and modified tells whether the editor differs from it. closeAfterSave
 * marks a save started from the leave dialog, so the activity finishes once that save succeeds.
 */
package com.privevan.filemanager.activities;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.BaseActivity;
import com.privevan.filemanager.R;
import com.privevan.filemanager.TextEditorDialogCallback;
import com.privevan.filemanager.TextEditorReadCallback;
import com.privevan.filemanager.TextEditorTaskCallback;
import com.privevan.filemanager.asynchronous.asynctasks.ReadFileTask;
import com.privevan.filemanager.utils.OnAsyncTaskFinished;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the text file given as the intent's data, lets the user edit it and saves it; leaving
 * with unsaved changes asks first whether to save them.
 */
public class TextEditorActivity extends BaseActivity implements TextWatcher {

    private EditText editText;
    private Uri uri;
    /**
     * Text as last read or saved; afterTextChanged compares the editor against it.
     */
    private String originalText;
    private boolean modified = false;
    /**
     * Set by the leave dialog so that handleTaskResult finishes after a successful save.
     */
    private boolean closeAfterSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        Toolbar toolbar = findViewById(R.id.editor_toolbar);
        setSupportActionBar(toolbar);
        editText = findViewById(R.id.editor_text);
        uri = getIntent().getData();
        if (uri == null) {
            Toast.makeText(this, R.string.editor_read_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        getSupportActionBar().setTitle(uri.getLastPathSegment());
        // Stays disabled until the read finishes, so nothing typed is overwritten when the
        // contents are set.
        editText.setEnabled(false);
        new ReadFileTask(getContentResolver(), uri, new TextEditorReadCallback(this)).execute();
    }

    /**
     * Shows the contents read, or tells of the error and closes.
     */
    public void onFileRead(ReadFileTask.ReturnedValues values) {
        // Any value other than NORMAL is a read failure and closes the editor.
        if (values.error != ReadFileTask.NORMAL) {
            Toast.makeText(this, R.string.editor_read_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        originalText = values.fileContents;
        // setText runs before the watcher is added, so filling the editor does not count as a
        // change.
        editText.setText(originalText);
        editText.setEnabled(true);
        editText.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.editor_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Saves the text as it is at this moment; edits made while the write runs are not part of
        // it.
        new WriteFileTask(getContentResolver(), uri, editText.getText().toString(),
                new TextEditorTaskCallback(this, uri.getPath())).execute();
    }

    /**
     * Result of a save: 0 marks the text saved (and closes if the user chose to save on leaving).
     */
    public void handleTaskResult(String path, Integer errorCode) {
        if (errorCode != ReadFileTask.NORMAL) {
            // A failed save cancels any pending close, so the user stays with the unsaved text.
            closeAfterSave = false;
            Toast.makeText(this, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The text now in the editor becomes the new baseline for the modified check.
        originalText = editText.getText().toString();
        modified = false;
        Toast.makeText(this, R.string.editor_saved, Toast.LENGTH_SHORT).show();
        if (closeAfterSave) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!modified) {
            super.onBackPressed();
            return;
        }
        TextEditorDialogCallback callback = new TextEditorDialogCallback(this);
        // Only the positive and negative buttons get the callback; the neutral cancel just
        // dismisses the dialog and leaves the editor open.
        new MaterialDialog.Builder(this)
                .title(R.string.editor_unsaved_title)
                .content(R.string.editor_unsaved_content)
                .positiveText(R.string.editor_save)
                .negativeText(R.string.editor_discard)
                .neutralText(android.R.string.cancel)
                .onPositive(callback)
                .onNegative(callback)
                .show();
    }

    /**
     * The unsaved-changes dialog: save and close, or close without saving.
     */
    public void handleDialogClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            // Set before save() so the result handler knows to close.
            closeAfterSave = true;
            save();
        } else if (which == DialogAction.NEGATIVE) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Comparing with the baseline, instead of flagging any edit, clears modified again when
        // the text is typed back to what was saved.
        modified = !s.toString().equals(originalText);
    }

    /**
     * Writes the text over the file in the background; the listener gets 0, or
     * ReadFileTask.EXCEPTION_STREAM_NOT_FOUND / EXCEPTION_IO.
     */
    private static class WriteFileTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The class is static, so the task holds no implicit reference to the activity; only the
         * listener leads back to it.
         */
        private final ContentResolver contentResolver;
        private final Uri uri;
        private final String text;
        private final OnAsyncTaskFinished<Integer> listener;

        WriteFileTask(ContentResolver contentResolver, Uri uri, String text, OnAsyncTaskFinished<Integer> listener) {
            this.contentResolver = contentResolver;
            this.uri = uri;
            this.text = text;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            OutputStream out = null;
            try {
                // A URI with no scheme or the file scheme is written through its path. Any other
                // URI goes through the content resolver with mode "wt", write and truncate, so a
                // shorter text leaves no old tail behind.
                out = uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                        ? new FileOutputStream(new File(uri.getPath()))
                        : contentResolver.openOutputStream(uri, "wt");
                // openOutputStream can return null, which is reported as
                // EXCEPTION_STREAM_NOT_FOUND.
                if (out == null) {
                    return ReadFileTask.EXCEPTION_STREAM_NOT_FOUND;
                }
                // The text is always written as UTF-8 bytes.
                out.write(text.getBytes("UTF-8"));
                return ReadFileTask.NORMAL;
            } catch (IOException e) {
                return ReadFileTask.EXCEPTION_IO;
            } finally {
                if (out != null) {
                    try {
                        // A failed close is ignored, and the result already returned stands.
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, so the listener can touch views.
            listener.onAsyncTaskFinished(result);
        }
    }
}
