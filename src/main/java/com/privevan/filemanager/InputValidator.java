package com.privevan.filemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Checks the text of a field while it is typed: a refused text shows its error on the field and
 * disables the button that would take it.
 */
public class InputValidator implements TextWatcher {

    /** Judges a text. */
    public interface OnValidate {
        ValidationResult isTextValid(String text);
    }

    /** Whether a text is taken, and the message telling why not. */
    public static class ValidationResult {
        private final boolean valid;
        private final int errorMessage;

        public ValidationResult(boolean valid, int errorMessage) {
            this.valid = valid;
            this.errorMessage = errorMessage;
        }

        public static ValidationResult accepted() {
            return new ValidationResult(true, 0);
        }

        public static ValidationResult refused(int errorMessage) {
            return new ValidationResult(false, errorMessage);
        }

        public boolean isValid() {
            return valid;
        }

        /** The string resource telling why the text is refused, 0 when it is taken. */
        public int getErrorMessage() {
            return errorMessage;
        }
    }

    private final EditText editText;
    private final View button;
    private final OnValidate onValidate;

    public InputValidator(EditText editText, View button, OnValidate onValidate) {
        this.editText = editText;
        this.button = button;
        this.onValidate = onValidate;
        editText.addTextChangedListener(this);
    }

    /** Judges the field's text now. @return whether it is taken */
    public boolean validate() {
        ValidationResult result = onValidate.isTextValid(editText.getText().toString());
        boolean valid = result != null && result.isValid();
        editText.setError(valid || result == null ? null : editText.getContext().getString(result.getErrorMessage()));
        if (button != null) {
            button.setEnabled(valid);
        }
        return valid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate();
    }
}
