package com.privevan.filemanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.asynchronous.services.EncryptService;
import com.privevan.filemanager.utils.files.EncryptDecryptUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * What the buttons and inputs of the crypt dialogs do.
 */
public final class DialogCallbacks {
    private DialogCallbacks() {
    }

    /**
     * The password dialog's button: the password typed (and its repetition, where the dialog asks
     * for one) goes to the callback. An empty or unequal password is refused and the dialog stays.
     */
    public static void handleEncryptButton(EncryptDecryptUtils.EncryptButtonCallbackInterface callback,
                                           Intent intent, FileListFragment list, MaterialDialog dialog,
                                           DialogAction which) {
        if (which != DialogAction.POSITIVE) {
            dialog.dismiss();
            return;
        }
        View view = dialog.getCustomView();
        EditText passwordText = view.findViewById(R.id.crypt_password);
        EditText confirmText = view.findViewById(R.id.crypt_password_confirm);
        Context context = dialog.getContext();
        String password = passwordText.getText().toString();
        if (password.isEmpty()) {
            passwordText.setError(context.getString(R.string.field_empty));
            return;
        }
        if (confirmText != null && !password.equals(confirmText.getText().toString())) {
            confirmText.setError(context.getString(R.string.password_mismatch));
            return;
        }
        dialog.dismiss();
        try {
            callback.onButtonPressed(intent, password);
        } catch (GeneralSecurityException | IOException e) {
            Toast.makeText(list != null && list.getActivity() != null ? list.getActivity() : context,
                    R.string.crypt_encryption_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The preset password dialog's input: when it is the preset password, the crypt service
     * intent of the dialog's tag is started with it.
     */
    public static void handleInput(MaterialDialog dialog, CharSequence input) {
        Object[] tag = (Object[]) dialog.getTag();
        String presetPassword = (String) tag[0];
        Intent intent = (Intent) tag[1];
        Context context = dialog.getContext();
        if (!presetPassword.equals(input.toString())) {
            Toast.makeText(context, R.string.crypt_wrong_password, Toast.LENGTH_LONG).show();
            return;
        }
        intent.putExtra(EncryptService.EXTRA_PASSWORD, presetPassword);
        context.startService(intent);
    }
}
