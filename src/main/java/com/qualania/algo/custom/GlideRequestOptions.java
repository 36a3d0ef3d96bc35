package com.qualania.algo.custom;

import android.graphics.Bitmap;

import com.bumptech.glide.load.m;
import com.bumptech.glide.load.p.d.l;

/**
 * Each override only delegates and casts, so chained calls keep the GlideRequestOptions type. If
 * super ever returned another class, the cast would throw ClassCastException.
 */
public final class GlideRequestOptions extends com.bumptech.glide.s.f_2 implements Cloneable {

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * GlideRequestManager.u calls this on a new instance to turn options of any other class into
     * this subclass.
     */
    @Override
    public GlideRequestOptions a(com.bumptech.glide.s.a<?> requestOptions) {
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @Override
    public GlideRequestOptions c0(float sizeMutilplier) {
        return (GlideRequestOptions) super.c0(sizeMutilplier);
    }

    @Override
    public GlideRequestOptions d0(boolean b) {
        return (GlideRequestOptions) super.d0(b);
    }


    @Override
    public <Y> GlideRequestOptions a0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (GlideRequestOptions) super.a0(option, value);
    }

    @Override
    public GlideRequestOptions e0(m<Bitmap> transformation) {
        return (GlideRequestOptions) super.e0(transformation);
    }

    @Override
    public GlideRequestOptions b0(com.bumptech.glide.load.g_2 signature) {
        return (GlideRequestOptions) super.b0(signature);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions f(Class<?> clazz) {
        return (GlideRequestOptions) super.f(clazz);
    }

    @Override
    public GlideRequestOptions g(com.bumptech.glide.load.n.j strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    public GlideRequestOptions h(l strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }

    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public GlideRequestOptions V(int width, int height) {
        return (GlideRequestOptions) super.V(width, height);
    }

    @Override
    public GlideRequestOptions W(com.bumptech.glide.h_2 priority) {
        return (GlideRequestOptions) super.W(priority);
    }

    @Override
    public GlideRequestOptions i0(boolean b) {
        return (GlideRequestOptions) super.i0(b);
    }
}
