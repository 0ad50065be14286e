/*
 * Shows the startup ad image and tells the host, through StartupAdCallback, how long to wait
 * before moving on. onAttach captures the host, onCreate sets up the image loader, onCreateView
 * builds the view and click handler, and onActivityCreated runs the decision, so the image view
 * exists when an ad is displayed. An ad is shown only when its image is already cached; otherwise
 * the image is prefetched and the default wait is reported.
 */
package com.mt.mttt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.ad.AdData;
import com.renvozo.ad.StartupAdManager;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StartupAdFragment extends Fragment {
    static final String TAG = StartupAdFragment.class.getSimpleName();
    View skipView;
    ImageView adImageView;
    StartupAdCallback callback = null;

    int clickAction;
    String clickUrl;
    String blockClick;
    /**
     * Wait reported to the host, in milliseconds; stays 500 unless a cached ad is shown.
     */
    private long timeoutMs = 500;

    /**
     * Width and height go into the arguments bundle, which survives fragment re-creation.
     */
    public static StartupAdFragment newInstance(int bgWidth, int bgHeight) {
        StartupAdFragment fragment = new StartupAdFragment();
        Bundle args = new Bundle();
        args.putInt("imageWidth",bgWidth);
        args.putInt("imageHeight",bgHeight);
        fragment.setArguments(args);
        return fragment;
    }

    private void showStartupAd() {
        // With the startup ad turned off in config, the host still gets the default wait so it can
        // continue.
        if (!AppConfig.isNeedStartupAd(BaseApplication.getInstance().getResources())) {
            if (callback != null) {
                callback.onStartupAdAction(timeoutMs,-1,null);
            }
            return;
        }

        AdData.StartupInfo startupInfo = StartupAdManager.loadStartupInfo(getActivity());
        if(startupInfo != null){
            if(loadAdImage(startupInfo.showPic)) {
                // Timeout arrives in seconds, so 3 becomes 3000 ms; click fields and show reports
                // are set only for an ad actually displayed.
                timeoutMs = startupInfo.timeout * 1000;
                clickAction = startupInfo.click_action;
                clickUrl = startupInfo.click_url;
                blockClick = startupInfo.block_click;
                StartupAdManager.notifyShowAd(getActivity().getApplicationContext(), startupInfo.id);
                StartupAdManager.notifyBlockShow(getActivity(), startupInfo.block_show);
            }
        }

        // Reached whether or not an ad was shown, so a set callback hears back once, with the ad's
        // wait or 500 ms.
        if (callback != null) {
            callback.onStartupAdAction(timeoutMs,-1,null);
        }
    }

    private boolean loadAdImage(String url) {
        if(!TextUtils.isEmpty(url))
        {
            // StartupAdLoadListener acts as displayer so the skip control appears once the bitmap
            // is set; returning true makes the caller apply the ad's settings.
            if (StartupAdManager.isImageCached(url)) {
                DisplayImageOptions opt = new DisplayImageOptions.Builder().displayer(new StartupAdLoadListener(this)).cacheInMemory(true).cacheOnDisk(true).build();
                ImageLoader.getInstance().displayImage(url, adImageView, opt);
                return true;
            }
            else {
                // not cached yet: only prefetch the image for a later start
                ImageLoader.getInstance().loadImage(url, StartupAdManager.cachedImageOptions(), null);
            }
        }

        return false;
    }


    private void initImageLoader() {
        if(!ImageLoader.getInstance().isInited()) {
            StartupAdManager.initImageLoader(getActivity(), AppConfig.isForTest(getResources()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_start_page, container, false);
        skipView = view.findViewById(R.id.fl_start_ad_skip);
        adImageView = (ImageView)view.findViewById(R.id.iv_start_ad);
        adImageView.setOnClickListener(new StartupAdClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement StartupAdCallback, or this cast throws.
        callback = (StartupAdCallback)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showStartupAd();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adImageView != null)
        {
            // Drops the bitmap reference when the fragment stops.
            adImageView.setImageBitmap(null);
        }
    }
}
