package com.privevan.filemanager.filesystem;

import android.content.Context;

import com.privevan.filemanager.FileEntry;
import com.privevan.filemanager.SmbConnectHandler;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file named by its path and the place it lives in ({@link OpenMode}): a local file, or for
 * OpenMode.SMB an smb:// address whose folders end with "/", reached through {@link FileEntry}.
 * An OpenMode.SFTP place (ssh://) is browse-only: making, writing, deleting and renaming fail.
 */
public class HybridFile {

    protected OpenMode mode;
    protected String path;

    public HybridFile(OpenMode mode, String path) {
        this.mode = mode;
        this.path = path;
    }

    /** The folder or file at a path of the main list: smb:/ paths are on a share, ssh:/ on an SFTP place, the others local. */
    public static HybridFile fromPath(String path) {
        return path.startsWith("smb:/") ? new HybridFile(OpenMode.SMB, SmbConnectHandler.folderUrl(path))
                : new HybridFile(path.startsWith("ssh:/") ? OpenMode.SFTP : OpenMode.FILE, path);
    }

    public String getPath() {
        return path;
    }

    public OpenMode getMode() {
        return mode;
    }

    /** The local file at this path. */
    public File getFile() {
        return new File(path);
    }

    public String getName() {
        return getFile().getName();
    }

    public boolean isDirectory() {
        return mode == OpenMode.SMB ? path.endsWith("/") : getFile().isDirectory();
    }

    /** Bytes of all files below this folder (or of the file itself). */
    public long folderSize(Context context) {
        return FileUtils.folderSize(getFile(), null);
    }

    /** The file or folder of that name (or relative path) in this folder. */
    public HybridFile child(String name, boolean directory) {
        return mode == OpenMode.SMB ? new HybridFile(mode, SmbConnectHandler.folderUrl(path) + name + (directory ? "/" : ""))
                : new HybridFile(mode, new File(path, name).getPath());
    }

    public boolean exists() throws IOException {
        return mode == OpenMode.SMB ? new FileEntry(path).exists() : getFile().exists();
    }

    /** What this folder holds (nothing when a local folder can't be read). */
    public HybridFile[] listFiles() throws IOException {
        if (mode == OpenMode.SMB) {
            FileEntry[] entries = new FileEntry(path).listFiles();
            HybridFile[] files = new HybridFile[entries.length];
            for (int i = 0; i < entries.length; i++) {
                files[i] = new HybridFile(mode, entries[i].getPath());
            }
            return files;
        }
        File[] children = getFile().listFiles();
        HybridFile[] files = new HybridFile[children == null ? 0 : children.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = new HybridFile(mode, children[i].getPath());
        }
        return files;
    }

    public InputStream getInputStream() throws IOException {
        return mode == OpenMode.SMB ? new FileEntry(path).getInputStream() : new FileInputStream(getFile());
    }

    public OutputStream getOutputStream() throws IOException {
        if (mode == OpenMode.SFTP) {
            throw new IOException("SFTP places are browse-only");
        }
        return mode == OpenMode.SMB ? new FileEntry(path).getOutputStream() : new FileOutputStream(getFile());
    }

    /** Makes this folder (on a share, in a folder that is there). @return whether it is there */
    public boolean mkdirs() throws IOException {
        if (mode != OpenMode.SMB) {
            return mode != OpenMode.SFTP && (getFile().mkdirs() || getFile().isDirectory());
        }
        FileEntry folder = new FileEntry(path);
        folder.open(FileEntry.O_CREAT | FileEntry.O_EXCL, 0x01, FileEntry.ATTR_DIRECTORY, 0x01);
        folder.close();
        return true;
    }

    public long length() throws IOException {
        return mode == OpenMode.SMB ? new FileEntry(path).length() : getFile().length();
    }

    public long lastModified() throws IOException {
        return mode == OpenMode.SMB ? new FileEntry(path).lastModified() : getFile().lastModified();
    }

    public void setLastModified(long time) throws IOException {
        if (mode == OpenMode.SMB) {
            new FileEntry(path).setLastModified(time);
        } else {
            getFile().setLastModified(time);
        }
    }

    /** Deletes this file or empty folder. @return whether it is gone */
    public boolean delete() {
        if (mode != OpenMode.SMB) {
            return mode != OpenMode.SFTP && (getFile().delete() || !getFile().exists());
        }
        try {
            new FileEntry(path).delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Renames (moves) this file to the target, in the same place. @return false when the target is taken or it fails */
    public boolean renameTo(HybridFile target) {
        if (mode != target.mode || mode == OpenMode.SFTP) {
            return false;
        }
        if (mode != OpenMode.SMB) {
            return !target.getFile().exists() && getFile().renameTo(target.getFile());
        }
        try {
            if (target.exists()) {
                return false;
            }
            new FileEntry(path).renameTo(new FileEntry(target.path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
