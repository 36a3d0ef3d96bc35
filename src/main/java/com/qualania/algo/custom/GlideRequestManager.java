package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.l;
import com.bumptech.glide.p.q;

/**
 * Keeps options and builders in the GlideRequestOptions and GlideRequestBuilder subclasses.
 */
public class GlideRequestManager extends l{
    public GlideRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.p.l lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void u(com.bumptech.glide.s.f_2 options) {
        // Options of any other class are wrapped, so super.u always receives a
        // GlideRequestOptions.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().a(options);
        }

        super.u(options);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> b(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(h, this, resourceClass, i);
    }

    /**
     * The casts here assume super builds its builders through b.
     */
    @Override
    public GlideRequestBuilder<Bitmap> e() {
        return (GlideRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    public GlideRequestBuilder<Drawable> p(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.p(uri);
    }
}
