/*
 * Horizontal alignment choices for a label: centre, left or right.
 */
package com.fenraro.label;

// ラベルの水平位置
enum FontHPos {

	CENTER,
	LEFT,
	RIGHT;
}
