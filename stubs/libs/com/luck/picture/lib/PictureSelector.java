// Stand-in for PictureSelector 2's PictureSelector: picks pictures through the device's own picker
// (copying each into the picture cache folder, so callers get file paths), and previews pictures
// in a full-screen pager.
package com.luck.picture.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /** The pick waiting for its result: the device's picker can be open for one pick at a time. */
    static PictureSelectionModel pending;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The chosen pictures: those chosen before the pick, then the new ones, up to the maximum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        int max = Integer.MAX_VALUE;
        // The pending pick is used up here, so a second call with the same Intent no longer gets
        // the earlier selection or the limit. The library reads its list from the Intent's extras
        // and gives the same list each time.
        if (pending != null) {
            result.addAll(pending.selected());
            max = pending.maxSelectNum();
            pending = null;
        }
        List<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = copyToCache(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    /**
     * Each content pick is copied to a new file in the cache folder, named by System.nanoTime,
     * while the library hands back the stored media's own path without copying.
     */
    private static LocalMedia copyToCache(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            String path = uri.getPath();
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new LocalMedia(path, fileType == null ? "image/jpeg" : fileType);
        }
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File copy = new File(PictureFileUtils.getCacheDir(appContext),
                "picked_" + System.nanoTime() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.w("PictureSelector", "cannot copy " + uri, e);
            return null;
        }
        return new LocalMedia(copy.getAbsolutePath(), type == null ? "image/jpeg" : type);
    }

    /** Shows the pictures full screen, starting at position; a tap closes the preview. */
    public void externalPicturePreview(int position, final List<LocalMedia> medias) {
        // The preview is a full-screen Dialog over the current activity, while the library starts
        // its own preview activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                LocalMedia media = medias.get(index);
                Glide.with(activity).load(new File(media.isCut() ? media.getCutPath() : media.getPath())).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
