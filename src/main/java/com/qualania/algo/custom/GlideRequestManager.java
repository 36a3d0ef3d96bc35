/*
 * Subclasses Glide's RequestManager so the builders it hands out are GlideRequestBuilder and its
 * default options are GlideRequestOptions. The as override creates the builders; asBitmap,
 * asDrawable and load(Uri) only narrow the types the base methods return.
 */
package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager{
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options of any other class are wrapped, so super.setRequestOptions always receives a
        // GlideRequestOptions.
        if (!(options instanceof GlideRequestOptions)) {
            // Applying onto a fresh instance copies the given settings, so a plain RequestOptions
            // with a disk cache strategy becomes a GlideRequestOptions with the same strategy.
            options = new GlideRequestOptions().apply(options);
        }

        super.setRequestOptions(options);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // resourceClass becomes the builder's transcode class; for example, Bitmap.class yields a
        // GlideRequestBuilder<Bitmap>.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * The casts here assume super builds its builders through as.
     */
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        // Typed as Drawable to match the base method's return type; the cast rests on the same
        // assumption noted for asBitmap.
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }
}
