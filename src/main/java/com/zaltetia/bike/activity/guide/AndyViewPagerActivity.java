/*
 * Runs a three-page full-screen guide: each entry in guideImages becomes a center-cropped
 * ImageView page in a ViewPager, and a row of indicator images under R.id.ll marks the current
 * page. Swiping and indicator taps both go through updateIndicator, which keeps currentIndex
 * pointing at the one disabled indicator. The start button is visible only on the last page and
 * opens MapActivity. getLayoutId also sets the window to full screen.
 */
package com.zaltetia.bike.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 
 */
public class AndyViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private Button startButton;

	private ViewPagerAdapter pagerAdapter;

	/**
	 * One per guide page, taken from the children of the indicator layout; the disabled one marks
	 * the current page.
	 */
	private ImageView[] indicators;

	/**
	 * Index of the indicator that is currently disabled; it starts at 0.
	 */
	private int currentIndex;
	private static final int[] guideImages = new int[] { R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};

	private List<View> pageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startButton = (Button)findViewById(R.id.button);
		pageViews = new ArrayList<View>();
		// One shared params object makes every page fill the pager.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(guideImages[i]);
			pageViews.add(imageView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Runs after the pager is set up; the indicator layout needs at least as many ImageView
		// children as there are guide images, or the lookup in initIndicators fails.
		initIndicators();

		startButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AndyViewPagerActivity.this, MapActivity.class);
				startActivity(intent);
				// Finishing here keeps Back from the map from returning to the guide.
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.guide_main;
	}

	private void initIndicators() {
		LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.ll);
		indicators = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			// The tag stores the page index so onClick can read it back with a cast to Integer.
			indicators[i].setTag(i);
		}
		currentIndex = 0;
		indicators[currentIndex].setEnabled(false);
	}

	private void goToPage(int clickPosition) {
		// Ignores positions outside 0 to 2, e.g. a tag of 3 does nothing.
		if (clickPosition < 0 || clickPosition >= guideImages.length) {
			return;
		} else {
			viewPager.setCurrentItem(clickPosition);
		}
	}

	private void updateIndicator(int position) {
		// Skips out-of-range positions and a repeat of the current page; otherwise swaps which
		// indicator is disabled, e.g. moving from 0 to 2 enables indicator 0 and disables
		// indicator 2.
		if (position < 0 || position > guideImages.length - 1 || currentIndex == position) {
			return;
		} else {
			indicators[position].setEnabled(false);
			indicators[currentIndex].setEnabled(true);
			currentIndex = position;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		updateIndicator(position);
		// 2 is the index of the last of the three guide pages, so the start button shows only
		// there.
		if(position==2){
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// If onPageSelected has already updated the indicator for this position, the second call
		// here returns early because currentIndex already matches.
		int position = (Integer) v.getTag();
		goToPage(position);
		updateIndicator(position);
	}
}
