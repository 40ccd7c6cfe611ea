/*
 * Pages through a list of relative image paths, one cropped ImageView per page loaded by Glide
 * from the portal base. instantiateItem creates and attaches the view and returns it as the page
 * key. That is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;

import java.util.List;

/**
 * 引导页的ViewPager适配器，每个相对地址一页图片。
 */
public class ImageAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mUrls;

    public ImageAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        // A null list shows zero pages, so instantiateItem is never asked for a position.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load("http://www.agri-portal.example/eportal/" + mUrls.get(position))
                .placeholder(R.mipmap.photo03).crossFade().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
