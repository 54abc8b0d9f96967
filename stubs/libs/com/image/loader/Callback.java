// Stand-in for the Picasso-style image loader's Callback (com.image.loader): told whether an image
// loaded into its view.
package com.image.loader;

public interface Callback {
    void onSuccess();

    void onError();
}
