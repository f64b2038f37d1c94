/*
 * Lists the five font size choices that FontPane maps to its size labels.
 */
package com.fenraro.label;

/*
 * フォントサイズの種類
 */
enum FontSizeType {
	AUTO,
	LARGE,
	MIDDLE,
	SMALL,
	SUPER_SMALL
};
