/* Stand-in for the lzy image picker's crop shapes (see com.lzy.imagepicker.ImagePicker). */
package com.lzy.imagepicker.view;

public class CropImageView {
	public enum Style {
		RECTANGLE, CIRCLE
	}
}
