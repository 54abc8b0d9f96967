// Stand-in for the Picasso-style image loader under com.image.loader: the entry point of
// ImageLoader.with(context).load(file)...into(view); the loading is handed on to Glide.
package com.image.loader;

import android.content.Context;

import java.io.File;

public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public RequestCreator load(File file) {
        return new RequestCreator(context, file);
    }
}
