// Stand-in for the Picasso-style image loader's RequestCreator (com.image.loader): the size and
// crop of one image load, carried out by Glide.
package com.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class RequestCreator {

    private final Context context;
    private final File file;
    private RequestOptions options = new RequestOptions();
    private boolean centerCrop;

    RequestCreator(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestCreator resize(int targetWidth, int targetHeight) {
        options = options.override(targetWidth, targetHeight);
        return this;
    }

    public void into(ImageView target, final Callback callback) {
        if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(context).load(file).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }
        }).into(target);
    }
}
