package com.privevan.filemanager;

import com.privevan.filemanager.activities.TextEditorActivity;
import com.privevan.filemanager.asynchronous.asynctasks.ReadFileTask;
import com.privevan.filemanager.utils.OnAsyncTaskFinished;

/**
 * <p>
 *  This is an observer object that will notify the TextEditorActivity.
 * </p>
 */
public final class TextEditorReadCallback implements OnAsyncTaskFinished {

    private final TextEditorActivity editor;

    public TextEditorReadCallback(TextEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onAsyncTaskFinished(Object result) {
        // result must be a ReadFileTask.ReturnedValues; a ReadResultException from onFileRead is
        // dropped without further notice.
        try {
            editor.onFileRead((ReadFileTask.ReturnedValues) result);
        } catch (ReadResultException ignored) {
        }
    }

}
