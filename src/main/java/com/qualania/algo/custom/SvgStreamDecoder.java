/*
 * Glide decoder that parses an InputStream into an SVG and sizes its document to the requested
 * target width and height.
 */
package com.qualania.algo.custom;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public final class SvgStreamDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            svg.setDocumentWidth(width);
            svg.setDocumentHeight(height);
            // Keeps the drawing's aspect ratio inside the width-by-height box, aligned to its top
            // edge.
            svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.TOP);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Parse failures become IOException, the only checked exception that decode declares.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Always true, so the decoder is offered every InputStream that Glide routes to it, and
        // bad input fails through the IOException above.
        return true;
    }
}
