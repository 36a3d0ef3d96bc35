// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is another program, not rebuilt here): a
// request for one ad; the app sets no targeting, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
