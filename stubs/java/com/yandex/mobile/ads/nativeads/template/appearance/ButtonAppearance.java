// Stand-in for Yandex Mobile Ads: the look of a native ad template's button (nothing draws it).
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ButtonAppearance {
    public static class Builder {
        public Builder setTextAppearance(TextAppearance appearance) {
            return this;
        }

        public Builder setNormalColor(int color) {
            return this;
        }

        public Builder setPressedColor(int color) {
            return this;
        }

        public Builder setBorderColor(int color) {
            return this;
        }

        public Builder setBorderWidth(float width) {
            return this;
        }

        public ButtonAppearance build() {
            return new ButtonAppearance();
        }
    }
}
