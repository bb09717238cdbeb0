/*
 * Full-screen image viewer: the caller passes an array of image URLs and a starting index, and
 * each URL becomes one zoomable page in a swipeable pager. initData copies the URLs into imageUrls
 * and builds the display options. initWidget attaches ImagePagerAdapter and jumps to the start
 * page. The adapter inflates a page view on demand, has the shared ImageLoader load its URL, and
 * removes the view when the pager drops it.
 */
package com.ixnoza;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import component.ScrollViewPager;

import imagezoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ImageBrowserAct extends BaseFragActivity {
	@BindView(id = R.id.imagebrowser_svp_pager)
	private ScrollViewPager viewPager;
	
	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	/**
	 * Start page, taken from the image_index extra, or 0 when that extra is absent.
	 */
	private int currentIndex;
	private DisplayImageOptions displayOptions;
	private List<String> imageUrls = new ArrayList<String>();
	private ImagePagerAdapter adapter;
	
	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_image_browser);
	}

	@Override
	public void initData() {
		super.initData();
		currentIndex = getIntent().getIntExtra("image_index", 0);
		String[] urlArray = getIntent().getStringArrayExtra("image_urls");
		
		
		for( int i=0;i<urlArray.length;i++){
			imageUrls.add(urlArray[i]);
		}
		
		// Pages decode with RGB_565, which uses two bytes per pixel instead of four for ARGB_8888
		// and so halves the memory per bitmap; they are also kept in the memory cache.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(false)
				.build();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText("图片查看");
		backLayout.setVisibility(View.VISIBLE);
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		// Called after setAdapter so the index refers to loaded pages; ViewPager clamps an index
		// past the last page to the last page.
		viewPager.setCurrentItem(currentIndex);
	}

	
	public class ImagePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key, so an identity
			// comparison is enough.
			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = getLayoutInflater().inflate(R.layout.image_browser_item, null);  
	          PhotoView imageView = imageLayout  
	                  .findViewById(R.id.image_browser);  
	          
	          ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, displayOptions);
	          
	          container.addView(imageLayout, ViewGroup.LayoutParams.FILL_PARENT,  
	                  ViewGroup.LayoutParams.FILL_PARENT);
	          return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);  
		}
		
	}
	
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}
}
