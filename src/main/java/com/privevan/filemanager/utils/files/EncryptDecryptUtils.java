package com.privevan.filemanager.utils.files;

import android.content.Context;
import android.content.Intent;

import com.privevan.filemanager.FileListFragment;
import com.privevan.filemanager.AppDialogs;
import com.privevan.filemanager.FileOperationExecutor;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.asynchronous.services.EncryptService;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.provider.UtilitiesProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of files with a password. An encrypted file holds a magic, the salt, the IV, a
 * password check value and the AES/CBC cipher text; a wrong password is found by the check value
 * before anything is written.
 */
public final class EncryptDecryptUtils {
    public static final String CRYPT_EXTENSION = ".crypt";

    private static final byte[] MAGIC = {'F', 'M', 'C', '1'};
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int CHECK_LENGTH = 32;
    private static final int ITERATIONS = 10000;
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    private static WeakReference<FileListFragment> listToRefresh = new WeakReference<>(null);

    private EncryptDecryptUtils() {
    }

    /** What a crypt dialog's buttons do; the second form gets the password typed. */
    public interface EncryptButtonCallbackInterface {
        void onButtonPressed(Intent intent) throws GeneralSecurityException, IOException;

        void onButtonPressed(Intent intent, String password) throws GeneralSecurityException, IOException;
    }

    /** Starts the {@link EncryptService} encrypting the file at the path with the password; the main list is reloaded after. */
    public static void startEncryption(Context context, String path, String password, Intent intent) {
        intent.putExtra(EncryptService.EXTRA_SOURCE_PATH, path);
        intent.putExtra(EncryptService.EXTRA_PASSWORD, password);
        intent.putExtra(EncryptService.EXTRA_DECRYPT, false);
        if (context instanceof MainActivity) {
            listToRefresh = new WeakReference<>(((MainActivity) context).getListFragment());
        }
        context.startService(intent);
    }

    /**
     * Asks the password for an encrypted file; with it the {@link EncryptService} decrypts the file
     * into the decrypt folder. The list of the task is reloaded when it is done.
     */
    public static void decryptFile(Context context, MainActivity mainActivity, FileListFragment task,
                                   OpenMode openMode, HybridFileParcelable sourceFile, String decryptPath,
                                   UtilitiesProvider utilsProvider, boolean broadcastResult) {
        Intent decryptIntent = new Intent(context, EncryptService.class);
        decryptIntent.putExtra(EncryptService.EXTRA_SOURCE_PATH, sourceFile.getPath());
        decryptIntent.putExtra(EncryptService.EXTRA_TARGET_FOLDER, decryptPath);
        decryptIntent.putExtra(EncryptService.EXTRA_DECRYPT, true);
        listToRefresh = new WeakReference<>(task);
        EncryptButtonCallbackInterface callback = new EncryptButtonCallbackInterface() {
            @Override
            public void onButtonPressed(Intent intent) {
            }

            @Override
            public void onButtonPressed(Intent intent, String password) {
                intent.putExtra(EncryptService.EXTRA_PASSWORD, password);
                context.startService(intent);
            }
        };
        AppDialogs.showDecryptAuthenticateDialog(context, decryptIntent, task,
                utilsProvider.getAppTheme(), callback);
    }

    /** Called on the main thread when the service is done; reloads the list that asked. */
    public static void onCryptFinished(File result) {
        FileListFragment task = listToRefresh.get();
        if (result != null && task != null && task.getActivity() != null) {
            task.refresh();
        }
    }

    /** Encrypts the file into a new file in the folder. @return the new file */
    public static File encrypt(File source, File folder, String password) throws GeneralSecurityException, IOException {
        if (!source.isFile()) {
            throw new IOException("not a file: " + source);
        }
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[][] keys = deriveKeys(password, salt);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys[0], "AES"), new IvParameterSpec(iv));
        File target = FileOperationExecutor.freeTarget(new File(folder, source.getName() + CRYPT_EXTENSION));
        try (InputStream in = new FileInputStream(source); OutputStream file = new FileOutputStream(target)) {
            file.write(MAGIC);
            file.write(salt);
            file.write(iv);
            file.write(keys[1]);
            OutputStream out = new CipherOutputStream(file, cipher);
            copy(in, out);
            out.close();
        } catch (IOException e) {
            target.delete();
            throw e;
        }
        return target;
    }

    /**
     * Decrypts the file into a new file in the folder.
     *
     * @return the new file
     * @throws GeneralSecurityException on a wrong password or a file that is not encrypted;
     *                                  no file is written then
     */
    public static File decrypt(File source, File folder, String password) throws GeneralSecurityException, IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(source))) {
            byte[] magic = new byte[MAGIC.length];
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            byte[] check = new byte[CHECK_LENGTH];
            in.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) {
                throw new GeneralSecurityException("not an encrypted file");
            }
            in.readFully(salt);
            in.readFully(iv);
            in.readFully(check);
            byte[][] keys = deriveKeys(password, salt);
            if (!MessageDigest.isEqual(check, keys[1])) {
                throw new GeneralSecurityException("wrong password");
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys[0], "AES"), new IvParameterSpec(iv));
            String name = source.getName();
            if (name.endsWith(CRYPT_EXTENSION) && name.length() > CRYPT_EXTENSION.length()) {
                name = name.substring(0, name.length() - CRYPT_EXTENSION.length());
            }
            File target = FileOperationExecutor.freeTarget(new File(folder, name));
            try (OutputStream out = new FileOutputStream(target)) {
                copy(new CipherInputStream(in, cipher), out);
            } catch (IOException e) {
                target.delete();
                throw e;
            }
            return target;
        } catch (java.io.EOFException e) {
            throw new GeneralSecurityException("not an encrypted file", e);
        }
    }

    /** The AES key and the password check value, both from PBKDF2 over the password and salt. */
    private static byte[][] deriveKeys(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 8 * (32 + CHECK_LENGTH));
        byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        spec.clearPassword();
        return new byte[][]{Arrays.copyOfRange(derived, 0, 32), Arrays.copyOfRange(derived, 32, 32 + CHECK_LENGTH)};
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }
}
