/*
 * Shows a bottom-sheet fragment listing one file's name, type, size, path, access date and
 * modification date. setupDialog reads the file from the fragment arguments and fills the text
 * views. It then hooks the sheet's BottomSheetBehavior so that hiding the sheet dismisses the
 * fragment and scrolling the content back to the top collapses it. The behavior, stored in a field
 * there, is shared with the scroll listener through getBottomSheetBehavior.
 */
package com.privevan.filemanager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.system.ErrnoException;
import android.system.Os;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.Utils;
import com.privevan.filemanager.utils.files.FileUtils;

import java.io.File;

/**
 * @class PropertiesDialog
 * @desc Properties sheet dialog.
 * It supports file name, type, size, location {path}, date modified and date accessed.
 */
public class PropertiesDialog extends BottomSheetDialogFragment{
   public static final String FILE_KEY        = "file";
   public static final String ROOT_KEY        = "root";
   public static final String PERMISSION_KEY  = "permission";
   public static final String PROPERTIES_KEY  = "properties";

   private View      rootView;
   /**
    * Null until setupDialog runs; then taken from the layout params of the container that holds
    * rootView.
    */
   private BottomSheetBehavior bottomSheetBehavior;
   private NestedScrollView       nestedScrollView;
   private AppBarLayout           appBarLayout;
   private CollapsingToolbarLayout        collapsingToolbar;

   private String                 permissions;
   private TextView               fileNameText;
   private TextView               fileTypeText;
   private TextView               fileSizeText;
   private TextView               filePathText;
   private TextView               dateModifiedText;
   private TextView               dateAccessedText;

   private boolean                permissionsEnabled;
   private Bundle                 arguments;
   private HybridFileParcelable hybridFile;

   /*
    * Sets file properties data
    * Correctly parses and processes the extension
    */

   @Override
   public void setupDialog(Dialog dialog, int style) {
      super.setupDialog(dialog, style);

      // Inflated with no parent; setContentView below is what attaches it to the dialog's sheet
      // container.
      rootView = View.inflate(getContext(), R.layout.fragment_sheet_properties, null);

      // Must come before the behavior lookup further down, which needs rootView to already have a
      // parent.
      dialog.setContentView(rootView);

      // get all the arguments
      arguments = getArguments();
      // The arguments Bundle must be present and hold the parcelable file, since every later step
      // reads from hybridFile.
      hybridFile = arguments.getParcelable(StringDecoder.concat(533, ""));
      permissions = arguments.getString(StringDecoder.concat(6, ""));
      permissionsEnabled = arguments.getBoolean(TextDecoder.indexOf("", 689));

      //Set title of the CollapsingToolbar
      collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar_layout);
      appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
      collapsingToolbar.setTitle(getString(R.string.properties));
      collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsed_appbar);
      collapsingToolbar.setExpandedTitleTextAppearance(R.style.expanded_appbar);

      //Set file name
      fileNameText = (TextView) rootView.findViewById(R.id.text_view_file_name);
      fileNameText.setText(hybridFile.getName());

      //File Type
      fileTypeText = (TextView) rootView.findViewById(R.id.text_view_file_type);
      if (hybridFile.isDirectory()) {
         fileTypeText.setText(getString(R.string.folder));
      }
      else {
         // files without an extension show an empty type
         int dotIndex = hybridFile.getName().lastIndexOf(".");
         // The type is the last dot and what follows it: "photo.tar.gz" gives ".gz", "README"
         // gives "", and ".profile" gives the whole name.
         fileTypeText.setText(dotIndex >= 0 ? hybridFile.getName().substring(dotIndex) : "");
      }

      //File Size
      fileSizeText = (TextView)rootView.findViewById(R.id.text_view_file_size);
      long folderSize = 0;
      if (hybridFile.isDirectory()){
         // Directories are measured with FileUtils.folderSize on a java.io.File built from the
         // path; plain files use the size hybridFile reports.
         folderSize = FileUtils.folderSize(new File(hybridFile.getPath()), null);
      }

      fileSizeText.setText(Formatter.formatFileSize(dialog.getContext(), hybridFile.isDirectory() ? folderSize : hybridFile.getSize()));

      //File Location
      filePathText = (TextView)rootView.findViewById(R.id.text_view_file_location);
      filePathText.setText(hybridFile.getPath());

      //Date Accessed
      dateAccessedText = (TextView) rootView.findViewById(R.id.text_view_file_accessed);
      try {
         // Os.stat reports the access time in seconds, and multiplying by 1000L gives the
         // milliseconds Utils.getDate takes, so 1,700 seconds becomes 1,700,000 ms.
         dateAccessedText.setText(Utils.getDate(Os.stat(hybridFile.getPath()).st_atime * 1000L));
      } catch (ErrnoException e) {
         // no access time to be had for this path (not a local file)
      }

      //Date Modified
      dateModifiedText = (TextView) rootView.findViewById(R.id.text_view_file_modified);
      dateModifiedText.setText(Utils.getDate(hybridFile.getDate()));

      // The cast expects rootView's parent to sit in a CoordinatorLayout whose layout params carry
      // a BottomSheetBehavior.
      CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) rootView.getParent()).getLayoutParams();
      bottomSheetBehavior = (BottomSheetBehavior) layoutParams.getBehavior();
      // With this callback, swiping the sheet down to the hidden state dismisses the whole
      // fragment rather than leaving an empty dialog.
      bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

      nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_view);
      nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
         @Override
         public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            Log.d(getClass().getSimpleName(), StringDecoder.concat(5, "VeugefR6-") + scrollY + StringDecoder.concat(6, "") + oldScrollY);
            // scrollY is 0 only when the content is back at the top, and the sheet then drops to
            // its collapsed state.
            if(scrollY == 0)
               getBottomSheetBehavior(PropertiesDialog.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
         }
      });
   }

   /**
    * Dismisses the dialog once the sheet is hidden
    */
   private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(View bottomSheet, int newState) {
         // Every other state, such as dragging or expanded, is ignored.
         if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dismiss();
         }
      }

      @Override
      public void onSlide(View bottomSheet, float slideOffset) {
      }
   };

   /**
    * Returns the behavior captured in setupDialog, or null if that has not run yet.
    */
   public static BottomSheetBehavior getBottomSheetBehavior(PropertiesDialog propertiesDialog) {
      return propertiesDialog.bottomSheetBehavior;
   }

}
