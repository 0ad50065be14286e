/*
 * Base fragment that builds a thumbnail disk and memory cache and a ThumbnailFetcher in onCreate,
 * then ties the fetcher to the list scroll state and to the lifecycle. Subclasses may set
 * cacheName, memoryCachePercent and the thumbnail sizes before onCreate; null, 0 or -1 mean "use
 * the default". imageFetcher exists only after onCreate, so the scroll, resume, pause and destroy
 * callbacks depend on that order. Loading pauses during flings, tasks exit early while paused, and
 * the cache is closed on destroy.
 */
package com.mt.mttt.materialCenter;

import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.mt.ikq.mttt.R;
import com.mt.mttt.mtalbum.image.ImageFetcher;
import com.mt.mttt.mtalbum.image.ThumbCache;
import com.mt.mttt.mtalbum.image.ThumbnailFetcher;

public class MaterialGridFragment extends Fragment implements OnScrollListener {

    /**
     * -1 means unset; setupImageLoader swaps it for the image_thumbnail_size dimension, so a value
     * preset by a subclass is kept.
     */
    protected int thumbnailWidth = -1;
    protected int thumbnailHeight = -1;
    protected int thumbnailSpacing = -1;
    protected LayoutInflater inflater = null;
    public ImageFetcher imageFetcher = null;

    protected String cacheName = null;
    /**
     * 0 means unset and becomes 0.3, i.e. 30% of the memory cache budget.
     */
    protected float memoryCachePercent = 0.0f;
    protected ThumbCache imageCache = null;
    /**
     * When true, scroll-state changes leave the fetcher's pause flag as it is.
     */
    public boolean isScrolling = false;

    /**
     * The cache must exist before the fetcher's addImageCache attaches it, and setCompressFormat
     * writes into imageCache, so these steps keep this order.
     */
    public void setupImageLoader() {
        if (cacheName == null) {
            cacheName = "bitmap";
        }
        imageCache = new ThumbCache(getActivity(), cacheName);
        if (memoryCachePercent == 0) {
            memoryCachePercent = 0.3f;
        }
        imageCache.setMemCacheSizePercent(getActivity(), memoryCachePercent);

        if (thumbnailWidth == -1) {
            thumbnailWidth = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        }
        if (thumbnailHeight == -1) {
            thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        }
        if (thumbnailSpacing == -1) {
            thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        }

        imageFetcher = new ThumbnailFetcher(getActivity(), thumbnailWidth, thumbnailHeight);
        imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), imageCache);
        setCompressFormat(CompressFormat.PNG);
    }

    /**
     * Requires imageCache, so it only works after setupImageLoader has run.
     */
    public void setCompressFormat(CompressFormat compressformat) {
        imageCache.compressFormat = compressformat;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater(savedInstanceState);
        // Runs after the inflater is fetched; every later callback uses the imageFetcher created
        // here.
        setupImageLoader();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        imageFetcher.closeCache();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state other than a fling, including idle and touch scrolling, resumes work.
        if (!isScrolling) {
            // pause image loading while the list flings
            if (scrollState == SCROLL_STATE_FLING) {
                imageFetcher.setPauseWork(true);
            } else {
                imageFetcher.setPauseWork(false);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tasks are told to exit early and the cache is flushed. onResume() turns early exit off again.
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

}
