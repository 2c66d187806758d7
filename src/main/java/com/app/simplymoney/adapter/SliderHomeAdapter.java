/*
 * A ViewPager adapter that builds each page as a new center-cropped ImageView. The image is a
 * Slider's banner, loaded by Glide from Config.FILE_PATH_URL plus the banner value, with the logo
 * as placeholder. A tap opens the slider's link with ACTION_VIEW. Pages are added in
 * instantiateItem and removed in destroyItem, and each view serves as its own key object.
 */
package com.app.simplymoney.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.simplymoney.R;
import com.app.simplymoney.common.Config;
import com.app.simplymoney.model.Slider;
import com.bumptech.glide.Glide;

import java.util.List;

public class SliderHomeAdapter extends PagerAdapter {

    private final List<Slider> sliderList;
    private final Context context;

    public SliderHomeAdapter(List<Slider> sliderList, Context context) {
        this.sliderList = sliderList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so comparing identities is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Slider slider = sliderList.get(position);
        ImageView banner = new ImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The title serves as the content description for accessibility services.
        banner.setContentDescription(slider.getTitle());
        Glide.with(context).load(Config.FILE_PATH_URL + slider.getBanner()).placeholder(R.drawable.ic_logo).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getLink()));
                // NEW_TASK is needed to start an activity from a context that is not an activity,
                // such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        container.addView(banner);
        return banner;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
