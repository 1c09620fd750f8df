// Stand-in for myexcel (com.github.liaochong:myexcel): column width strategy of DefaultStreamExcelBuilder.
package com.github.liaochong.myexcel.core.strategy;

public enum WidthStrategy {
    /** Each column as wide as its widest written text (titles included). */
    COMPUTE_AUTO_WIDTH
}
