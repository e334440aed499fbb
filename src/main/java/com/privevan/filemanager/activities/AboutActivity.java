/*
 * Builds the about screen: a collapsing app bar whose scrim and status-bar colours come from a
 * palette of the header image, and whose header image fades as the bar collapses. onCreate renders
 * the header drawable to a bitmap and starts asynchronous palette generation with a listener given
 * this activity. It also registers an offset listener. applyPalette and handleOffsetChanged are
 * the public methods that act on the views stored in onCreate.
 */
package com.privevan.filemanager.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.privevan.filemanager.AboutOffsetListener;
import com.privevan.filemanager.AboutPaletteListener;
import com.privevan.filemanager.BaseActivity;
import com.privevan.filemanager.R;

/**
 * About the app: a collapsing header whose colours are taken from the header image.
 */
public class AboutActivity extends BaseActivity {

    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.about_collapsing);
        collapsingToolbar.setTitle(getString(R.string.about_title));
        header = findViewById(R.id.about_header);

        AppBarLayout appBarLayout = findViewById(R.id.about_appbar);
        appBarLayout.addOnOffsetChangedListener(new AboutOffsetListener(this));

        Palette.from(drawHeader(header.getDrawable())).generate(new AboutPaletteListener(this));
    }

    /** The header image as a bitmap, for the palette. */
    private static Bitmap drawHeader(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is clamped to at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints into the drawable's bounds, so the bounds must match the bitmap or the
        // image would land elsewhere or not at all.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Colours the collapsed toolbar and the status bar after the header image. */
    public void applyPalette(Palette palette) {
        // Falls back to the about_header colour when the palette found no muted swatch.
        int color = palette.getMutedColor(getResources().getColor(R.color.about_header, getTheme()));
        collapsingToolbar.setContentScrimColor(color);
        collapsingToolbar.setStatusBarScrimColor(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness by 0.8 for a darker status bar: a value of 0.5 becomes 0.4, with hue
        // and saturation unchanged.
        hsv[2] *= 0.8f;
        getWindow().setStatusBarColor(Color.HSVToColor(hsv));
    }

    /** Fades the header image out as the app bar collapses. */
    public void handleOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int range = appBarLayout.getTotalScrollRange();
        if (range > 0) {
            // The offset runs from 0 when expanded to minus the range when collapsed; with a range
            // of 300 and an offset of -150 the alpha is 0.5. The guard above avoids dividing by
            // zero when nothing can scroll.
            header.setAlpha(1f - Math.abs(offset) / (float) range);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
