/*
 * Holds two drawable ids that ImageLoader reads through the package-private fields. ImageLoader
 * treats a null Placeholder as both ids being 0.
 */
package cn.wwah.common.image;

/**
 * Images shown by ImageLoader while loading and when there is nothing to show (0 = none).
 */
public class DisplayOptions {

    public static class Placeholder {
        final int placeholderRes;
        final int errorRes;

        public Placeholder(int placeholderRes, int errorRes) {
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
        }
    }
}
