/*
 * Pages through a list of images. show packs the list and the start index into the intent, and
 * initViews reads them back, falling back to an empty list. The pager's adapter builds one
 * ImageView per page and loads it with Glide. A page-change listener keeps the "n/total" label in
 * step with the pager. The save action copies the current page's path into the public pictures
 * folder and reports the target path, or a generic error, in a toast.
 */
package com.soldelio.pocket.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.base.activities.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of images (file paths or URLs), starting at the given index; the save
 * button copies the image shown into the device's pictures folder.
 */
public class ImageGalleryActivity extends BaseActivity {

    private static final String EXTRA_IMAGES = "IMAGES";
    private static final String EXTRA_POSITION = "POSITION";

    private ArrayList<String> images;
    private ViewPager pager;
    private TextView indexView;

    public static void show(Context context, List<String> images, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // Copied into an ArrayList because the string-list extra needs that type, so callers may
        // pass any List.
        intent.putStringArrayListExtra(EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra gives null, which is replaced by an empty list so that getCount and
        // showIndex can rely on a list.
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        indexView = (TextView) findViewById(R.id.tv_index);
        pager = (ViewPager) findViewById(R.id.vp_image);
        // Pages are created on demand, and the view itself is returned as the page's key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself, so comparing identity is enough to
                // match a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(container.getContext()).load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages far from the current one.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested index into range. With three images, 7 becomes min(7, 2) = 2 and
        // the label reads 3/3. A negative index becomes 0. With no images, min gives -1 and max
        // lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), images.size() - 1));
        pager.setCurrentItem(position);
        // The label is set directly because selecting the page the pager is already on, such as 0,
        // raises no page-selected event.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Position 1 of five images reads "2/5". An empty list reads "0/0".
        indexView.setText(images.isEmpty() ? "0/0" : (position + 1) + "/" + images.size());
    }

    /** Copies the image shown, when it is a local file, into the pictures folder. */
    public void saveToFileByPermission() {
        // With no images there is no current page to read, so the save does nothing.
        if (images.isEmpty()) {
            return;
        }
        // The entry is taken as a file path, and the copy keeps the source's file name.
        File source = new File(images.get(pager.getCurrentItem()));
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), source.getName());
        try {
            FileUtils.copyFile(source, target);
            ToastUtils.showLong(target.getAbsolutePath());
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(R.string.exception);
        }
    }
}
