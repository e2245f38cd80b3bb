// Stand-in for the host app's image loader decode formats.
package com.qualator.lib.imagehunter;

public enum Format {
    RGB_565
}
