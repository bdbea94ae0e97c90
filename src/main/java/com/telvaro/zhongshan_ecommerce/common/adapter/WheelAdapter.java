package com.telvaro.zhongshan_ecommerce.common.adapter;

/** 
 * Adapter interface for wheel
 */
public interface WheelAdapter {

    /**
     * 获取项目的个数
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * 获取数据集合中对应位置的项目
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
