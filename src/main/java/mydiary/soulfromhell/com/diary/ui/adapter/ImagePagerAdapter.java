package mydiary.soulfromhell.com.diary.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soulfromhell.mydiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageItem> images = new ArrayList<>(5);
    private Activity activity;
    private View.OnClickListener clickListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public ImagePagerAdapter(List<ImageItem> images, Activity activity, View.OnClickListener clickListener) {
        this.images = images;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return images != null ? images.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // The tag is set in createItemView. indexOf uses equals, so a page whose image was removed
        // returns POSITION_NONE and is destroyed after notifyDataSetChanged. A moved image keeps
        // its view at the new index.
        final ImageItem imageItem = (ImageItem) ((View) object).getTag();
        final int position = images.indexOf(imageItem);

        return position < 0 ? POSITION_NONE : position;
    }

    public View createItemView(ViewGroup parent, int position) {
        final ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pager_image, parent, false);
        imageView.setOnClickListener(clickListener);

        Glide.with(activity)
                .load(images.get(position).getPath())
                .into(imageView);

        // The page must be added to the container here. The returned view is also the key checked
        // in isViewFromObject.
        parent.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setTag(images.get(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, since instantiateItem returns the page view itself as its key.
        return view == object;
    }

    public void setImages(List<ImageItem> items) {
        // Stores the given list itself, so later changes to it show up only after another
        // notifyDataSetChanged.
        this.images = items;
        notifyDataSetChanged();
    }
}
