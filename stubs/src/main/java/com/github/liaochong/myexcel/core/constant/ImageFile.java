// Stand-in for myexcel (com.github.liaochong:myexcel): marker type; a cell value Pair.of(ImageFile.class, java.io.File)
// is written by DefaultStreamExcelBuilder as the picture held in that file.
package com.github.liaochong.myexcel.core.constant;

public final class ImageFile {

    private ImageFile() {
    }
}
