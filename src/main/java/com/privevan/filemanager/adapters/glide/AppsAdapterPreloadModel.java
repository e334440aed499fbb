package com.privevan.filemanager.adapters.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.privevan.filemanager.AppsListFragment;
import com.privevan.filemanager.GlideApp;
import com.privevan.filemanager.GlideRequest;
import com.privevan.filemanager.GlideRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app icons of the app list, by list position: the list's rows show them, and Glide's
 * ListPreloader loads those of the rows ahead while the list scrolls.
 */
public class AppsAdapterPreloadModel implements ListPreloader.PreloadModelProvider<Drawable> {

    private final GlideRequests requests;
    private final GlideRequest<Drawable> request;
    private List<Drawable> items = new ArrayList<>();

    public AppsAdapterPreloadModel(AppsListFragment fragment) {
        requests = GlideApp.with(fragment);
        request = requests.asDrawable().fitCenter();
    }

    public void setItemList(List<Drawable> itemList) {
        items = itemList == null ? new ArrayList<Drawable>() : itemList;
    }

    @Override
    public List<Drawable> getPreloadItems(int position) {
        if (position < 0 || position >= items.size()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(items.get(position));
    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(Drawable icon) {
        return request.clone().load(icon);
    }

    /**
     * Shows the icon of the app at the position in the view.
     */
    public void loadApkImage(int position, ImageView view) {
        if (position < 0 || position >= items.size()) {
            requests.clear(view);
            view.setImageDrawable(null);
            return;
        }
        request.clone().load(items.get(position)).into(view);
    }
}
