/*
 * Lists the three vertical text positions that FontPane maps to its vertical labels.
 */
package com.fenraro.label;

/*
 * フォントの縦位置の種類
 */
enum FontVPos {
	CENTER,
	TOP,
	BOTTOM
};
