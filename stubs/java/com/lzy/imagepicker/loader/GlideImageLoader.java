/* Stand-in for the lzy image picker's Glide loader (see com.lzy.imagepicker.ImagePicker). */
package com.lzy.imagepicker.loader;

public class GlideImageLoader {
}
