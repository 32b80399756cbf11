package com.pz.picker;

/**
 * 点击监听
 */
public interface OnWheelClickedListener {
    
	/**
	 * 项目点击
	 * @param wheel 滚轮
	 * @param itemIndex 项目索引
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
