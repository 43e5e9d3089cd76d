/*
 * Holds a whole parsed file: one FileHead and the list of screens. getPageList and setPageList
 * read and write the MSence field, so pages and screens are the same list.
 */
package com.android.maqi.lib.bean;

import java.util.List;

public class FileStructure {
    private FileHead Fileheader;
    private List<ScreensS> MSence;

    public List<ScreensS> getPageList() {
        return MSence;
    }

    public FileHead getFileHead() {
        return Fileheader;
    }

    public void setPageList(List<ScreensS> pageList) {
        MSence = pageList;
    }

    public void setFileHead(FileHead fileHead) {
        Fileheader = fileHead;
    }
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{")
        .append(" Fileheader:").append(Fileheader)
        .append(",SenceList：").append(MSence).append("}");
        return sb.toString();

    }
}
