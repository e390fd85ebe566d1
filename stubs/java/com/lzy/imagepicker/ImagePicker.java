/*
 * Stand-in for the lzy image picker, which no registry serves: its settings, kept as given, and
 * ImageGridActivity, which lists the device's pictures to pick from. Cropping is not rebuilt.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
	public static final int RESULT_CODE_ITEMS = 1004;

	private static final ImagePicker INSTANCE = new ImagePicker();

	public boolean multiMode = true;
	public boolean showCamera;
	public boolean crop;
	public boolean saveRectangle;
	public int selectLimit = 9;
	public int focusWidth;
	public int focusHeight;
	public int outPutX;
	public int outPutY;
	public GlideImageLoader imageLoader;
	public CropImageView.Style style = CropImageView.Style.RECTANGLE;

	public static ImagePicker getInstance() {
		return INSTANCE;
	}

	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public void setImageLoader(GlideImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public void setSaveRectangle(boolean saveRectangle) {
		this.saveRectangle = saveRectangle;
	}

	public void setSelectLimit(int selectLimit) {
		this.selectLimit = selectLimit;
	}

	public void setStyle(CropImageView.Style style) {
		this.style = style;
	}

	public void setFocusWidth(int focusWidth) {
		this.focusWidth = focusWidth;
	}

	public void setFocusHeight(int focusHeight) {
		this.focusHeight = focusHeight;
	}

	public void setOutPutX(int outPutX) {
		this.outPutX = outPutX;
	}

	public void setOutPutY(int outPutY) {
		this.outPutY = outPutY;
	}
}
