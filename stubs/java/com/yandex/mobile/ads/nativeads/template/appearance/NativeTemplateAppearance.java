// Stand-in for Yandex Mobile Ads: the look of a native ad template (nothing draws it).
package com.yandex.mobile.ads.nativeads.template.appearance;

public class NativeTemplateAppearance {
    public static class Builder {
        public Builder withBannerAppearance(BannerAppearance appearance) {
            return this;
        }

        public Builder withTitleAppearance(TextAppearance appearance) {
            return this;
        }

        public Builder withBodyAppearance(TextAppearance appearance) {
            return this;
        }

        public Builder withCallToActionAppearance(ButtonAppearance appearance) {
            return this;
        }

        public NativeTemplateAppearance build() {
            return new NativeTemplateAppearance();
        }
    }
}
