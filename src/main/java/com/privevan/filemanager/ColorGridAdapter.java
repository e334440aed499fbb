package com.privevan.filemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.privevan.filemanager.ui.views.CheckableCircleView;
import com.privevan.filemanager.utils.Utils;

/**
 * A custom grid adapter which is used to display circle view filled with a color
 */
public class ColorGridAdapter extends ArrayAdapter<Integer> implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private ColorSelectionListener colorListener;
    private int selectedColor;

    /**
     * @param colors    an array of integers of resource
     * @param selectedColor  the currently selected color which should be checked on inflating the view
     * @param colorListener callback notified when a color is clicked
     */
    public ColorGridAdapter(Context context, Integer[] colors, int selectedColor, ColorSelectionListener colorListener) {
        // The superclass receives rowlayout, but getView inflates dialog_grid_item for every cell.
        super(context, R.layout.rowlayout, colors);
        this.selectedColor = selectedColor;
        this.colorListener = colorListener;
        // Fetched once and reused by getView for every cell.
        inflater = (LayoutInflater) getContext().getSystemService(StringUtils.concat(621, "!/6?$&\f=;0;9-?)"));
    }

    /**
     * Returns Color.TRANSPARENT if the position is out of range.
     */
    private final int getItemColor(int position) {
        try {
            return getItem(position);
        } catch (IndexOutOfRangeException e) {
            return Color.TRANSPARENT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled view is reused only if it is a CheckableCircleView, which keeps the cast
            // below valid.
            if (convertView == null || !(convertView instanceof CheckableCircleView)) {
                convertView = inflater.inflate(R.layout.dialog_grid_item, parent, false);
            }
            final CheckableCircleView circleView = (CheckableCircleView) convertView;
            // Items go through Utils.getColor first. selectedColor is compared with the converted
            // value, not the raw item.
            int displayColor = Utils.getColor(getContext(), getItemColor(position));
            // mark the view as checked if the current color is the selected one
            circleView.setChecked(displayColor == selectedColor);
            circleView.setFillColor(displayColor);
            return convertView;
        } catch (IndexOutOfRangeException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Later getView calls check this cell. Cells already on screen keep their checked state
        // until they are redrawn.
        selectedColor = Utils.getColor(getContext(), getItemColor(position));
        final CheckableCircleView circleView = (CheckableCircleView) view;
        // set the view checked
        circleView.setChecked(true);
        // update the listener with the selected color
        colorListener.onColorSelected(selectedColor);
    }

    /**
     * Interface to get notified when a color has been selected
     */
    public interface ColorSelectionListener {
        /**
         * Callback fired when the selection of a color is finished
         * @param color color integer which was selected
         */
        void onColorSelected(int color);
    }
}
