/*
 * Image-loading modes read by ImageLoader; CORRECT is the only one and is its default.
 */
package com.drabeno.util;

/**
 * @功能 图片加载方式：CORRECT 只把图片放进仍在显示该地址的视图
 */
public enum LoadMode {
	CORRECT
}
