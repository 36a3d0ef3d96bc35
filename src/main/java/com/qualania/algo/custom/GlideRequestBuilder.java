package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.l;
import com.bumptech.glide.load.m;

/**
 * Each override delegates to super and narrows the return type so chained calls keep
 * GlideRequestBuilder without casts at the call site. A super result of another class would throw
 * ClassCastException.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> implements Cloneable {

    /**
     * Package-private; GlideRequestManager.b creates every instance and passes itself as
     * requestManager.
     */
    GlideRequestBuilder(com.bumptech.glide.c_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Keeps the TranscodeType parameter so a copied builder can go on chaining with the same
     * result type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.s.a<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(float sizeMutilplier) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(sizeMutilplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(b);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(m<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(b);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(com.bumptech.glide.load.g_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.f(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(com.bumptech.glide.load.n.j strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(com.bumptech.glide.load.p.d.l strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.V(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(com.bumptech.glide.h_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.W(priority);
    }

    /**
     * The ? super TranscodeType bound lets transition options written for a supertype of the
     * result apply here.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> A0(com.bumptech.glide.m<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> w0(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.w0(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> x0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.x0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0(com.bumptech.glide.s.e_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(requestListener);
    }
}
