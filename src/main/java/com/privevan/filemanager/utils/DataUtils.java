package com.privevan.filemanager.utils;

import com.privevan.filemanager.OperationRunnable;
import com.privevan.filemanager.BookmarkDatabaseHelper;
import com.privevan.filemanager.database.models.OperationData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's bookmarks, {name, path} pairs, shown in the drawer and kept by an
 * {@link BookmarkDatabaseHelper}.
 */
public class DataUtils {
    private static final DataUtils INSTANCE = new DataUtils();

    private final List<String[]> books = new ArrayList<>();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private BookmarkDatabaseHelper bookmarkDatabase;

    private DataUtils() {
    }

    public static DataUtils getInstance() {
        return INSTANCE;
    }

    /** Sets where the bookmarks are kept and reads the ones kept there. */
    public synchronized void setBookmarkDatabase(BookmarkDatabaseHelper service) {
        if (bookmarkDatabase != null && bookmarkDatabase != service) {
            writer.execute(bookmarkDatabase::close);
        }
        bookmarkDatabase = service;
        books.clear();
        books.addAll(service.loadAll());
    }

    /**
     * Adds a bookmark unless one with the same path exists.
     *
     * @param persist whether it is also written to the stored bookmarks
     */
    public synchronized void addBook(String[] book, boolean persist) {
        if (findBook(book[1]) >= 0) {
            return;
        }
        books.add(book);
        if (persist) {
            store(new OperationData(OperationData.ADD, book[0], book[1]));
        }
    }

    /** Removes the bookmark with that name and path. */
    public synchronized void removeBook(String name, String path) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i)[0].equals(name) && books.get(i)[1].equals(path)) {
                books.remove(i);
                store(new OperationData(OperationData.REMOVE, name, path));
                return;
            }
        }
    }

    /** Gives the bookmark with that name and path a new name and path. */
    public synchronized void renameBook(String name, String path, String newName, String newPath) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i)[0].equals(name) && books.get(i)[1].equals(path)) {
                books.set(i, new String[]{newName, newPath});
                store(new OperationData(OperationData.RENAME, name, path, newName, newPath));
                return;
            }
        }
    }

    /** @return the index of the bookmark of that path, or -1 */
    public synchronized int findBook(String path) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i)[1].equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** @return a copy of the bookmarks as {name, path} pairs */
    public synchronized List<String[]> getBooks() {
        return new ArrayList<>(books);
    }

    private void store(OperationData data) {
        if (bookmarkDatabase != null) {
            writer.execute(new OperationRunnable(bookmarkDatabase, data));
        }
    }
}
