package com.qualania.algo.custom;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.n.v;

public final class SvgDrawableTranscoder implements com.bumptech.glide.load.p.i.e_2<e.a.a.h_2, PictureDrawable> {
    @Override
    public v<PictureDrawable> a(v<e.a.a.h_2> toTranscode, com.bumptech.glide.load.i options) {
        e.a.a.h_2 svg = toTranscode.get();
        Picture picture = svg.k();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.p.b_2<>(drawable);
    }
}
