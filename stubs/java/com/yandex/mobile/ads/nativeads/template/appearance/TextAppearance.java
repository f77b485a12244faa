// Stand-in for Yandex Mobile Ads: the look of a native ad template's text (nothing draws it).
package com.yandex.mobile.ads.nativeads.template.appearance;

public class TextAppearance {
    public static class Builder {
        public Builder setTextColor(int color) {
            return this;
        }

        public Builder setTextSize(float size) {
            return this;
        }

        public TextAppearance build() {
            return new TextAppearance();
        }
    }
}
