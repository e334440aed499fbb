/*
 * Maps a path to a MIME type. Folders get a fixed folder type. Files are looked up by their
 * lower-case extension, first in a built-in table and then in the platform MimeTypeMap. A file
 * without an extension, or one neither lookup knows, gets the match-all type.
 */
package com.privevan.filemanager;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the MIME type of a file from its extension.
 */
public final class MimeTypeResolver {
    public static final String ALL_MIME_TYPES = "*/*";
    public static final String FOLDER_MIME_TYPE = "resource/folder";

    /**
     * Filled once by the static block below and only read after that; its keys are lower-case
     * extensions without the dot.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[][] known = {
                {"txt", "text/plain"}, {"log", "text/plain"}, {"csv", "text/csv"}, {"xml", "text/xml"},
                {"html", "text/html"}, {"htm", "text/html"}, {"json", "application/json"},
                {"java", "text/plain"}, {"c", "text/plain"}, {"h", "text/plain"}, {"py", "text/plain"},
                {"sh", "text/plain"}, {"md", "text/plain"},
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"mp3", "audio/mpeg"}, {"ogg", "audio/ogg"}, {"wav", "audio/x-wav"}, {"flac", "audio/flac"},
                {"m4a", "audio/mp4"},
                {"mp4", "video/mp4"}, {"mkv", "video/x-matroska"}, {"webm", "video/webm"}, {"3gp", "video/3gpp"},
                {"avi", "video/x-msvideo"},
                {"pdf", "application/pdf"}, {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
                {"tar", "application/x-tar"}, {"gz", "application/gzip"}, {"7z", "application/x-7z-compressed"},
                {"apk", "application/vnd.android.package-archive"},
                {"doc", "application/msword"}, {"xls", "application/vnd.ms-excel"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
        };
        for (String[] pair : known) {
            MIME_TYPES.put(pair[0], pair[1]);
        }
    }

    private MimeTypeResolver() {
    }

    /**
     * @return the MIME type for the path, {@link #FOLDER_MIME_TYPE} for a folder and
     * {@link #ALL_MIME_TYPES} when the extension is unknown
     */
    public static String getMimeType(String path, boolean isDirectory) {
        if (isDirectory) {
            return FOLDER_MIME_TYPE;
        }
        String extension = getExtension(path);
        if (extension.isEmpty()) {
            return ALL_MIME_TYPES;
        }
        // The built-in table is checked before the platform map, so an extension listed in both,
        // such as "java", gets the type listed here.
        String type = MIME_TYPES.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? ALL_MIME_TYPES : type;
    }

    /** The lower-case extension of the file name of the path, "" when it has none. */
    public static String getExtension(String path) {
        // Only the part after the last '/' counts, so a dot in a folder name is ignored; when
        // there is no '/', lastIndexOf gives -1 and the whole path is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // No dot, or a dot at index 0 as in ".nomedia", gives ""; "/sdcard/a.TXT" gives "txt";
        // "a." gives "" because nothing follows its dot.
        return dot <= 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
