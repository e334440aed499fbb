/*
 * Runs the main screen. It wires an ActionBarController, a floating button that opens the
 * toolbar's overflow menu, a bookmarks drawer, and a fragment container whose root is a
 * FileListFragment. Other screens, such as apps or FTP, replace that root on the back stack, so
 * getListFragment returns null while they show. The options menu, search, bookmarks and back
 * handling all check for that null. A pending paste is held as a PasteHelper set through
 * setPasteHelper, and storage listing starts in handlePermissionGranted.
 */
package com.privevan.filemanager.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privevan.filemanager.ActionBarController;
import com.privevan.filemanager.AdapterHost;
import com.privevan.filemanager.AppsListFragment;
import com.privevan.filemanager.FileListFragment;
import com.privevan.filemanager.BaseActivity;
import com.privevan.filemanager.BookmarkRenamer;
import com.privevan.filemanager.SftpConnectHandler;
import com.privevan.filemanager.AppDialogs;
import com.privevan.filemanager.FtpFragment;
import com.privevan.filemanager.HybridFileOpenTask;
import com.privevan.filemanager.MainActivityContext;
import com.privevan.filemanager.MainActivityListener;
import com.privevan.filemanager.MainPermissionListener;
import com.privevan.filemanager.PermissionHandler;
import com.privevan.filemanager.R;
import com.privevan.filemanager.SettingsActivity;
import com.privevan.filemanager.SmbSearchHandler;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.filesystem.PasteHelper;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.MainActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: toolbar with search and path bar, bookmarks drawer, and the file list.
 */
public class MainActivity extends BaseActivity implements MainActivityContext, AdapterHost {

    public MainActivityHelper mainActivityHelper;
    public FabsMenu fabsMenu;
    private ActionBarController actionBarController;
    private Drawer drawer;
    private PasteHelper pasteHelper;
    private PermissionHandler permissionHandler;
    /**
     * Default shared preferences, read for the root-mode flag and given to the action bar
     * controller.
     */
    private SharedPreferences prefs;

    /** The floating button; a tap opens the options menu. */
    public static class FabsMenu {
        private final FloatingActionButton menuButton;

        FabsMenu(FloatingActionButton menuButton) {
            this.menuButton = menuButton;
        }

        public FloatingActionButton getMenuButton() {
            return menuButton;
        }
    }

    /** The side drawer listing the bookmarks; a tap shows the bookmarked folder or opens the file. */
    public class Drawer {
        /**
         * These field initialisers call findViewById on the activity, so a Drawer can only be
         * built after setContentView.
         */
        private final DrawerLayout layout = findViewById(R.id.drawer_layout);
        private final ListView list = findViewById(R.id.drawer_list);
        /**
         * Each entry holds a name at index 0 and a path at index 1, as refreshDrawer and both
         * click handlers read them.
         */
        private final List<String[]> books = new ArrayList<>();

        Drawer() {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    layout.closeDrawers();
                    // Positions match books because refreshDrawer fills the adapter's names in the
                    // same order.
                    openBookmark(books.get(position)[1]);
                }
            });
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press opens a rename dialog for this bookmark's name and path.
                    new BookmarkRenamer(MainActivity.this, books.get(position)[0], books.get(position)[1]).show();
                    return true;
                }
            });
        }

        public void refreshDrawer() {
            // Keeps its own copy of the bookmarks from DataUtils, so click positions match the
            // adapter built here until the next refresh.
            books.clear();
            books.addAll(DataUtils.getInstance().getBooks());
            List<String> names = new ArrayList<>();
            for (String[] book : books) names.add(book[0]);
            list.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, names));
        }

        boolean close() {
            // Returns whether it used the back press: true only if the start drawer was open and
            // is now closing.
            if (!layout.isDrawerOpen(GravityCompat.START)) return false;
            layout.closeDrawers();
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mainActivityHelper = new MainActivityHelper(this);
        actionBarController = new ActionBarController(this, prefs, new MainActivityListener(this));
        setSupportActionBar(actionBarController.getToolbar());
        // The app bar takes its background from the primary colour of the colour preference.
        actionBarController.getAppBarLayout().setBackgroundColor(getColorPreference().getPrimary());
        fabsMenu = new FabsMenu(findViewById(R.id.fab));
        fabsMenu.getMenuButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarController.getToolbar().showOverflowMenu();
            }
        });
        // Built here, after setContentView, because Drawer looks up its views when constructed.
        drawer = new Drawer();
        drawer.refreshDrawer();
        // After re-creation the fragment manager restores its fragments itself; adding the list
        // again would stack a second one.
        if (savedInstanceState == null) {
            // commitNow attaches the list synchronously and without a back-stack entry, so it is
            // the root that popping the back stack returns to.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FileListFragment()).commitNow();
        }
        permissionHandler = new PermissionHandler(this, new MainPermissionListener(this));
        // The check runs after the list is in place, so a grant handled here can already find it
        // through getListFragment.
        permissionHandler.check();
    }

    /** Storage may be read: the list shows external storage, unless it shows a folder already. */
    public void handlePermissionGranted() {
        FileListFragment list = getListFragment();
        // Only a list with no folder yet gets external storage, so a folder already shown, e.g.
        // after re-creation, is kept.
        if (list != null && list.getCurrentPath() == null) {
            list.loadList(Environment.getExternalStorageDirectory().getPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The handler returns true when it handled the request; any other result goes on to super,
        // which passes it to the fragments.
        if (!permissionHandler.onRequestPermissionsResult(requestCode, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public ActionBarController getActionBarController() {
        return actionBarController;
    }

    public Drawer getDrawer() {
        return drawer;
    }

    /** The file list, or null while another screen shows. */
    public FileListFragment getListFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Any other fragment, or no fragment, gives null.
        return fragment instanceof FileListFragment ? (FileListFragment) fragment : null;
    }

    /** Shows the fragment in place of the current screen; back returns. */
    public void showFragment(Fragment fragment) {
        // addToBackStack lets back, through super.onBackPressed, return to the file list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .addToBackStack(null).commit();
    }

    private void openBookmark(String path) {
        // Pops every back-stack entry at once, so the root file list shows again before
        // getListFragment is asked for it.
        getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FileListFragment list = getListFragment();
        // A file path is opened by running the open task directly on this thread. A folder path
        // loads into the list, and nothing happens if no list shows.
        if (new File(path).isFile()) new HybridFileOpenTask(new HybridFileParcelable(path), this).run();
        else if (list != null) list.loadList(path);
    }

    public void search(String query) {
        FileListFragment list = getListFragment();
        // Does nothing while no file list shows.
        if (list != null) list.search(query);
    }

    /** Copies (or with options "move", moves) a file into a folder, telling the title meanwhile. */
    public void runTask(String sourcePath, String destPath, String title, String options) {
        actionBarController.getSearchHelper().showMessage(title);
        // Only the exact string "move" moves; any other value, null included, copies.
        new PasteHelper("move".equals(options) ? PasteHelper.OPERATION_CUT : PasteHelper.OPERATION_COPY,
                new HybridFileParcelable[]{new HybridFileParcelable(sourcePath)}).paste(this, destPath);
    }

    public void setPasteHelper(PasteHelper pasteHelper) {
        this.pasteHelper = pasteHelper;
        // Re-runs onPrepareOptionsMenu so the paste item appears or hides.
        supportInvalidateOptionsMenu();
    }

    public PasteHelper getPasteHelper() {
        return pasteHelper;
    }

    public boolean isRootExplorer() {
        // Read from preferences on each call, so a change in settings applies without a restart.
        return prefs.getBoolean("rootmode", false);
    }

    public int getAccentColor() {
        return getColorPreference().getAccent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Paste shows only with a helper set and the list showing, and new folder shows only with
        // the list; the handlers below rely on this when they call getListFragment() and
        // pasteHelper.
        menu.findItem(R.id.main_paste).setVisible(pasteHelper != null && getListFragment() != null);
        menu.findItem(R.id.main_new_folder).setVisible(getListFragment() != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_paste:
                // Pastes into the folder the list currently shows.
                pasteHelper.paste(this, getListFragment().getCurrentPath());
                return true;
            case R.id.main_new_folder:
                // Opens the name dialog for the current folder with an empty list of files.
                AppDialogs.showNameDialog(this, getListFragment().getCurrentPath(), new ArrayList<HybridFileParcelable>());
                return true;
            case R.id.main_add_bookmark:
                AppDialogs.showAddBookmarkDialog(this);
                return true;
            case R.id.main_apps:
                showFragment(new AppsListFragment());
                return true;
            case R.id.main_ftp:
                showFragment(new FtpFragment());
                return true;
            case R.id.main_smb:
                new SmbSearchHandler(this).show();
                return true;
            case R.id.main_sftp:
                new SftpConnectHandler(this).show();
                return true;
            case R.id.main_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.main_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes first to closing the drawer, then to the file list, which reports whether it
        // used the press. Only after that does it reach the default, which pops a shown fragment
        // or ends the activity.
        if (drawer.close()) return;
        FileListFragment list = getListFragment();
        if (list != null && list.onBackPressed()) return;
        super.onBackPressed();
    }
}
