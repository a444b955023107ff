package com.pelnelix.ventures;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide's compiler write com.pelnelix.ventures.GlideApp. */
@GlideModule
public final class TMGlideModule extends AppGlideModule {
}
