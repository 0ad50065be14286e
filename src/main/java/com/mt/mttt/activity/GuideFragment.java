/*
 * Builds a swipeable start guide. onCreateView inflates the pages, decodes one image per guide
 * page plus a shared background, and wires the pager with one indicator dot per page. It also sets
 * up the end page's start button and follow checkbox. dismissGuide plays the exit animations once
 * and schedules GuideFinishRunnable. onDestroyView detaches and recycles the bitmaps. The follow
 * answer lives in SharedPreferences under a key built from the app version code, and
 * isFollowRequested and saveFollowRequested share that key.
 */
package com.mt.mttt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.device.DeviceModels;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.Logger;
import com.mt.common.NetworkUtil;

import java.util.ArrayList;

public class GuideFragment extends Fragment{
	
	ImageView[] dotViews = null;
	// 页卡视图

	ArrayList<View> pageViews = null;
	private ArrayList<Bitmap> pageBitmaps = null;

	private Bitmap backgroundBitmap = null;

	/**
	 * Index pageCount - 1 is treated as the end page: the start button, follow checkbox and exit
	 * animations are all looked up there. One dot is made per count.
	 */
	int pageCount = 5;

	private CheckBox focusCheckBox = null;
	
	GuideFinishCallback guideListener = null;
	
	/**
	 * Read by StartAppClickListener: while true, tapping start also launches PreferenceSaveThread.
	 */
	boolean persistOnStart = true;
	
	/**
	 * Read only in onCreateView, so setSkipFocus has to run before the view is created to hide the
	 * follow box.
	 */
	private boolean skipFocus = false;
	
	private boolean showRecommendPage = false;
	
	/**
	 * Set by the first dismissGuide call and never reset, so the exit runs at most once per
	 * fragment instance.
	 */
	boolean exiting = false;
	
	/**
	 * Returns false when no answer is stored for the running version. For version code 12 the key
	 * is "12" followed by followedKeySuffix, so after an upgrade the stored answer no longer
	 * applies.
	 */
	private boolean isFollowRequested() {
		SharedPreferences shared = BaseApplication.getInstance().getSharedPreferences(
				WeiboShare.prefsName, Context.MODE_PRIVATE);

		return shared.getBoolean(
				AppEnvironment.getVersionCode(BaseApplication.getInstance())
						+ WeiboShare.followedKeySuffix
				, false);
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.layout_start_guide, container,
				false);
		
		AppConfig.isPackageInstalled(BaseApplication.getInstance(), "com.geili.koudai");
		
		RecommendManager.isRecommendChecked();
		
		DeviceModels.isBlockedModel();

		// With the recommend page off, pageViews holds guide pages at indices 0 to 3 and the end
		// page at 4. pageBitmaps holds the four images in the order of pages 0 to 3.
		pageViews = new ArrayList<View>(pageCount);
		pageBitmaps = new ArrayList<Bitmap>(pageCount);
		pageViews.add(inflater.inflate(R.layout.guide_page_1, null));
		pageViews.add(inflater.inflate(R.layout.guide_page_1, null));
		pageViews.add(inflater.inflate(R.layout.guide_page_1, null));
		pageViews.add(inflater.inflate(R.layout.guide_page_1, null));
		if(this.showRecommendPage) {
			View pageView = inflater.inflate(R.layout.guide_page_recommend, null);
			pageViews.add(pageView);
			CheckBox checkBox = (CheckBox) pageView.findViewById(R.id.guide_page_content_bottom);
			RecommendManager.setRecommendChecked(checkBox.isChecked());
			checkBox.setOnCheckedChangeListener(new RecommendCheckListener(this));
		}
		pageViews.add(inflater.inflate(R.layout.guide_page_end, null));

		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_bg_2);
		pageBitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_page_1));
		
		pageBitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_page_2));
		pageBitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_page_3));
		pageBitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.guide_page_5));
		// Page 0 keeps its layout background. Pages 1 to 3 each get a separate drawable over the
		// one guide_bg_2 bitmap, so recycling that bitmap affects all three.
		for (int i = 0; i < pageCount - 1; i++) {
			if(this.showRecommendPage && i == pageCount - 2) {
				continue;
			}
			if(i!=0){
				pageViews.get(i).setBackgroundDrawable(
						new BitmapDrawable(getResources(), backgroundBitmap));
			}
			pageViews.get(i).findViewById(R.id.imgView_meitu)
					.setVisibility(View.INVISIBLE);
			((ImageView) pageViews.get(i).findViewById(R.id.guide_page_content))
					.setImageBitmap(pageBitmaps.get(i));
		}
		
		pageViews
			.get(pageCount - 1)
			.findViewById(R.id.btn_start_app)
			.setOnClickListener(new StartAppClickListener(this));
		
		
		focusCheckBox = (CheckBox) pageViews
			.get(pageCount - 1)
			.findViewById(R.id.checkbox_whether_focus);
		
		// The follow box is offered only on Wi-Fi, when no answer is stored for this version and
		// skipFocus is false. Otherwise it is made invisible but keeps its space. The listener is
		// attached before setChecked(true), so it sees that first change if the box starts
		// unchecked.
		if (NetworkUtil.getNetworkType(BaseApplication.getInstance()) == ConnectivityManager.TYPE_WIFI
				&& !isFollowRequested()&& !skipFocus) {
			focusCheckBox.setOnCheckedChangeListener(new GuideSwitchCheckListener(this)); 
			focusCheckBox.setChecked(true);
		} else {
			focusCheckBox.setVisibility(View.INVISIBLE);
		}

		ViewGroup mVGroup = (ViewGroup) mView.findViewById(R.id.linearlayout_dot_group);

		ViewPager pager = (ViewPager) mView
				.findViewById(R.id.viewpager_start_guide);
		pager.setAdapter(new GuidePagerAdapter(this, pageViews));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		// 创建imageviews数组，大小是要显示的图片的数量
		dotViews = new ImageView[pageCount];
		for (int i = 0; i != pageCount; i++) {// 循环加入点点
			// 与之相应的，每个小点就是我们要创建的imageview的实例
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int leftMargin = getResources().getDimensionPixelOffset(R.dimen.guid_dot_spacing);
			// Every dot gets the spacing on both sides, so two neighboring dots end up two
			// spacings apart.
			lParams.setMargins(leftMargin, 0, leftMargin, 0);
			imageView.setLayoutParams(lParams);
			dotViews[i] = imageView;

			if (i == 0) {

				dotViews[i]
						.setBackgroundResource(R.drawable.guide_dot_white); // 默认选中第一张图片
			} else {

				dotViews[i].setBackgroundResource(R.drawable.guide_dot_black);
			}
			mVGroup.addView(imageView);
		}

		return mView;

	}
	
	/**
	 * Slides the end page's image up and its bottom bar down. GuideFinishRunnable runs 350 ms
	 * later whether or not the animations have ended. new Handler() binds to the calling thread's
	 * looper, so this has to be called on a thread that has one, such as the UI thread.
	 */
	public void dismissGuide() {
		if(!this.exiting) {
			this.exiting = true;
			Animation animToTop =  AnimationUtils.loadAnimation(this.getActivity(),
					R.anim.view_to_top);
			Animation animToBottom =  AnimationUtils.loadAnimation(this.getActivity(),
					R.anim.view_to_bottom);
			animToTop.setAnimationListener(new GuideHideAnimationListener(this));
			pageViews.get(pageCount - 1)
					.findViewById(R.id.guide_page_content)
					.startAnimation(animToTop);
			pageViews.get(pageCount - 1)
					.findViewById(R.id.lLayout_bottom)
					.startAnimation(animToBottom);
			new  Handler().postDelayed(new GuideFinishRunnable(this), 350);
		}
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setGuideListener(GuideFinishCallback listener) {
		this.guideListener = listener;
	}
	
	public void setSkipFocus(boolean skip) {
		this.skipFocus = skip;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}



	
	/**
	 * commit() writes synchronously under the same per-version key that isFollowRequested reads.
	 */
	public void saveFollowRequested(boolean follow) {
		SharedPreferences shared = BaseApplication.getInstance().getSharedPreferences(
				WeiboShare.prefsName, Context.MODE_PRIVATE);

		shared.edit()
				.putBoolean(
						AppEnvironment
								.getVersionCode(BaseApplication.getInstance())
								+ WeiboShare.followedKeySuffix
						, follow).commit();
	}
	
	

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		Logger.info("GuideViewFrament onDestroyView");
		// pageViews stays null only if onCreateView never ran. Each ImageView drops its bitmap
		// before that bitmap is recycled, so no view keeps drawing a recycled bitmap.
		if(pageViews != null) {
			for (int i = 0; i < pageBitmaps.size(); i++) {
				((ImageView) pageViews.get(i).findViewById(R.id.guide_page_content))
						.setImageDrawable(null);
				BitmapOperator.recycleBitmap(pageBitmaps.get(i));
			}
			BitmapOperator.recycleBitmap(backgroundBitmap);
			
			pageViews.clear();
			pageBitmaps.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	

}
