package com.pz.picker;

/**
 * 滚轮滚动监听
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮开始滚动 
     * @param wheelview 滚轮
     */
    void onScrollingStarted(WheelView wheelview);
    
    /**
     * 滚轮结束滚动 
     * @param wheelview 滚轮
     */
    void onScrollingFinished(WheelView wheelview);
}
