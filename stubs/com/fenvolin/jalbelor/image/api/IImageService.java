// Stand-in for the host app's image service: hands out an image request.
package com.fenvolin.jalbelor.image.api;

import android.content.Context;

import com.qualator.lib.imagehunter.ImageHunter;

public interface IImageService {
    ImageHunter with(Context context);
}
