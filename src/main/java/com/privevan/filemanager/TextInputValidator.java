/*
 * Adapts text validation for one edit field: each check goes to AppDialogs.validateText with the
 * stored field and the new text.
 */
package com.privevan.filemanager;

import android.support.design.widget.TextInputEditText;

public final class TextInputValidator implements InputValidator.OnValidate {
    private final TextInputEditText editText;

    public TextInputValidator(TextInputEditText textInputEditText) {
        this.editText = textInputEditText;
    }

    @Override // InputValidator.OnValidate
    public InputValidator.ValidationResult isTextValid(String text) {
        try {
            return AppDialogs.validateText(this.editText, text);
        } catch (TextValidationException e) {
            return null;
        }
    }
}
