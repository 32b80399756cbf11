package com.pz.picker;

/**
 * Interface for a wheel adapter.
 * 
 */
public interface WheelAdapter {
    /**
     * 获取项数
     * @return 项目数，>= 0
     */
    public int getItemsCount();
    
    /**
     * 获取一个项字符串
     * @param index 索引，
     * @return 项字符串
     */
    public String getItem(int index);

    /**
     * Gets maximum item length.
     * 
     * @return the maximum item length
     */
    public int getMaximumLength();
}
