package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import java.io.InputStream;

public final class SvgGlideModule extends com.bumptech.glide.q.a {

    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, com.bumptech.glide.j registry) {
        super.a(context, glide, registry);

        registry
                .q(e.a.a.h_2.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .c(InputStream.class, e.a.a.h_2.class, new SvgStreamDecoder());
    }

    @Override
    public boolean c() {
        return false;
    }
}
