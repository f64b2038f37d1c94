package com.fenraro.label;

/** 背景種類. */
enum BgType {

	/** 色 */
	COLOR,

	/** 画像 */
	IMAGE,
}
