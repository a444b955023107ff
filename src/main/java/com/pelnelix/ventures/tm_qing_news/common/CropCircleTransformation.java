package com.pelnelix.ventures.tm_qing_news.common;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Glide transformation that crops an image to a centred circle (round avatars). */
public class CropCircleTransformation extends CircleCrop {
}
