/*
 * Builds a full-screen pager in code with no layout file: a black FrameLayout holds a ViewPager
 * and, above it, a page counter centred at the top. The adapter makes one page per string in the
 * intent's array. Strings ending in "mp4" become a VideoView with a MediaController. Every other
 * string becomes an ImageView that Glide loads and that finishes the activity when tapped. The
 * counter is set once after the start page is chosen, then again by a page-change listener.
 */
package com.welvivik.photoviewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Full-screen viewer: pages through the images "imageUrls" (web addresses or local paths),
 * opening at "currentPosition"; tapping an image closes it. An mp4 address is played with
 * playback controls, starting when it is the page opened.
 */
public class PhotoViewActivity extends AppCompatActivity {
    private String[] imageUrls;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty array, so getCount and showIndex never read null; the
        // pager then has no pages and the counter is blank.
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        int position = getIntent().getIntExtra("currentPosition", 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager viewPager = new ViewPager(this);
        // Gives the pager an id, which Android uses to save and restore a view's state.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager);
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(16);
        // Added after the pager, so the FrameLayout draws the counter on top of the pages.
        root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view, because instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                // The test is a case-sensitive suffix match, so "clip.MP4" goes down the image
                // path.
                if (imageUrls[index].endsWith("mp4")) {
                    VideoView videoView = new VideoView(PhotoViewActivity.this);
                    videoView.setMediaController(new MediaController(PhotoViewActivity.this));
                    videoView.setVideoPath(imageUrls[index]);
                    container.addView(videoView);
                    // Only a video page that is already current when it is built starts on its
                    // own. With a video at index 1 and the pager opened at 0, page 1 is built
                    // ahead of time while 0 is current, so it stays paused until played from the
                    // controls.
                    if (index == viewPager.getCurrentItem()) {
                        videoView.start();
                    }
                    return videoView;
                }
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide loads asynchronously and tied to this activity, so the view is added
                // before its picture arrives.
                Glide.with(PhotoViewActivity.this).load(imageUrls[index]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Pages the pager drops are removed from the container, so only pages near the
                // current one keep views.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // An out-of-range position is ignored and the pager stays on page 0; false jumps there
        // without the scroll animation.
        if (position >= 0 && position < imageUrls.length) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the counter when no page-change event fires, for example when the pager opens at
        // page 0.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int index) {
        // Shows a 1-based position: index 2 of 5 pages gives "3/5".
        tvIndex.setText(imageUrls.length == 0 ? "" : (index + 1) + "/" + imageUrls.length);
    }
}
