package com.pelbelio.news.mobile.live_xm.util;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** A Glide transformation that crops the image to the largest centred circle. */
public class CropCircleTransformation extends CircleCrop {
}
