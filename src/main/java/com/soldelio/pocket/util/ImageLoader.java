/*
 * Loads an image path or URL into an ImageView through Glide, falling back to a default face
 * image. load works out from the view type whether the image is circular and passes that as
 * loadImage's dontAnimate flag. For an empty path, loadImage sets the default resource directly.
 * Otherwise it builds request options with full disk caching and the default face as both
 * placeholder and error image. It draws the bitmap as a circular drawable for CircleImageView
 * targets and loads straight into other views.
 */
package com.soldelio.pocket.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soldelio.pocket.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ImageLoader {


    public static void load(RequestManager services, ImageView imageView, String imagePathName) {

        boolean isCircular = false;
        // This is true only for CircleImageView, which also selects the circular branch in
        // loadImage.
        isCircular = (imageView instanceof CircleImageView);

        loadImage(services, imageView, imagePathName, isCircular);

    }

    private static void loadImage(RequestManager services, final ImageView imageView, String imagePathName,
                                  boolean dontAnimate) {

        RequestOptions options = null;

        String imageUrl = imagePathName;

        // TextUtils.isEmpty covers both null and "", so no request is made and the default face
        // shows at once.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.mipmap.widget_default_face);
        } else {
            if (imageView instanceof CircleImageView) {
                options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.widget_default_face)
                        .error(R.mipmap.widget_default_face);

                // Through load, the flag matches the view type, so in practice dontAnimate() is applied
                // only in this branch.
                if (dontAnimate) {
                    options = options.dontAnimate();
                }

                // Requests a Bitmap rather than a Drawable, so setResource can wrap it in a
                // RoundedBitmapDrawable.
                services.asBitmap()
                        .load(imageUrl)
                        .apply(options)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected final void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                                // Rounds the drawable into a circle before it is set on the view.
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });


            } else {

                options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.widget_default_face)
                        .error(R.mipmap.widget_default_face);

                if (dontAnimate) {
                    options = options.dontAnimate();
                }

                // Plain views skip the custom target and let Glide set the drawable itself.
                services.load(imageUrl).apply(options).into(imageView);
            }

        }
    }

}
