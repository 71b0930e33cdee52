// Stand-in for GalleryFinal's ThemeConfig (not served on Maven Central): keeps the drawables and colours given; the stand-in picker has no use for them.
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class ThemeConfig {
    Drawable drawableA, drawableB;
    int colorA, colorB, colorC, colorD, colorG;

    public static class Builder {
        private final ThemeConfig config = new ThemeConfig();

        public Builder a(Drawable drawable) { config.drawableA = drawable; return this; }
        public Builder b(Drawable drawable) { config.drawableB = drawable; return this; }
        public Builder a(int color) { config.colorA = color; return this; }
        public Builder b(int color) { config.colorB = color; return this; }
        public Builder c(int color) { config.colorC = color; return this; }
        public Builder d(int color) { config.colorD = color; return this; }
        public Builder g(int color) { config.colorG = color; return this; }

        public ThemeConfig build() {
            return config;
        }
    }
}
