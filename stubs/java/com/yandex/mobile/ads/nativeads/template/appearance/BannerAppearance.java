// Stand-in for Yandex Mobile Ads: the look of a native ad template's banner (nothing draws it).
package com.yandex.mobile.ads.nativeads.template.appearance;

public class BannerAppearance {
    public static class Builder {
        public Builder setBackgroundColor(int color) {
            return this;
        }

        public BannerAppearance build() {
            return new BannerAppearance();
        }
    }
}
