package com.xr.ruidementality.inner;

/**
 * Item click callback carrying the item and its list position.
 */
public interface MyClickListener<T>
{
	/**
	 * 每个item回调接口
	 * 
	 * @param item
	 *            每个item
	 * @param position
	 *            每个item所处位置
	 */
	public void onClick(T item, int position);
}
