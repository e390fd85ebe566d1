/* Stand-in for the lzy image picker's picked image (see com.lzy.imagepicker.ImagePicker). */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String path;
}
