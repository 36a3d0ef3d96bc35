package com.qualania.algo.custom;

import com.bumptech.glide.load.n.v;

import java.io.IOException;
import java.io.InputStream;

public final class SvgStreamDecoder implements com.bumptech.glide.load.k<InputStream, e.a.a.h_2> {

    @Override
    public v<e.a.a.h_2> a(InputStream source, int width, int height, com.bumptech.glide.load.i options) throws IOException {
        try {
            e.a.a.h_2 svg = e.a.a.h_2.h(source);
            svg.r(width);
            svg.p(height);
            svg.q(e.a.a.f_2.h);
            return new com.bumptech.glide.load.p.b_2<>(svg);
        } catch (e.a.a.k ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean b(InputStream source, com.bumptech.glide.load.i options) {
        return true;
    }
}
