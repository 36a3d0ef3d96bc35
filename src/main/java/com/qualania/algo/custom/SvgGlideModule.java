/*
 * Glide module that adds SVG loading: InputStream data is decoded into SVG by SvgStreamDecoder,
 * and SVG is transcoded to PictureDrawable by SvgDrawableTranscoder.
 */
package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public final class SvgGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

        registry
                .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning the manifest for further Glide modules.
        return false;
    }
}
