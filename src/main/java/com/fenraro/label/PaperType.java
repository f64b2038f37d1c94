/*
 * Six paper kinds, stored in LabelData and chosen through PaperPane's drop-down.
 */
package com.fenraro.label;

enum PaperType {
    COLORLESS,
    PEARL,
    BLACK,
    SILVER,
    GOLD,
    PINK
}
