package com.privevan.filemanager;

import android.net.Uri;

/**
 * A document of a storage-access tree, known by its document uri. Two of them are the
 * same document when their uris are (TreeUriHolder compares them by hash).
 */
public class TreeDocument {
    private final Uri uri;

    public TreeDocument(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TreeDocument && uri.equals(((TreeDocument) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
