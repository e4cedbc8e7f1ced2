package com.lorriza.docchat.zs.view.wheelview;

/**
 * Wheel adapter interface wheelview adapter
 */
public interface WheelAdapter {
	/**
	 * Gets items count 返回对象长度
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index. 根据对象索引返回对应的对象
	 * 
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width. If -1
	 * is returned there will be used the default wheel width.
	 * 
	 * @return the maximum item length or -1
	 */
	public int getMaximumLength();
}
