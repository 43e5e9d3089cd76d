package com.android.maqi.lib.bean;

import java.util.List;

public class FileStructure {
    private FileHead Fileheader;
    private List<ScreensS> MSence;

    public List<ScreensS> getB() {
        return MSence;
    }

    public FileHead getF() {
        return Fileheader;
    }

    public void setB(List<ScreensS> s) {
        MSence = s;
    }

    public void setF(FileHead f) {
        Fileheader = f;
    }
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{")
        .append(" Fileheader:").append(Fileheader)
        .append(",SenceList：").append(MSence).append("}");
        return sb.toString();

    }
}
