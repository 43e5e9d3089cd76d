/*
 * Holds the header of a comic file: screen size, version, lock flag, descriptive text, four
 * reserved strings and a background sound. Each field is a plain holder with a getter and setter
 * except Sound, which is a public field with no accessor. Both nested types are inner, not static,
 * classes, so creating a Screen or BackSound needs an enclosing instance, as in head.new Screen().
 */
package com.android.maqi.lib.bean;

public class FileHead {
    /**
     * Null until setScreenSize is called; toString prints it through Screen.toString.
     */
    private Screen ScreenSize;
    private int MainVersion;
    /**
     * MarkLength, MainVersion and IsLocked are stored as raw ints; nothing here checks their
     * values.
     */
    private int MarkLength;
    private int IsLocked;
    private String Name;
    /**
     * The chapter count is kept as text, so callers must parse it before doing any arithmetic.
     */
    private String ChapterCount;
    private String Chapter;
    private String KeyWord;
    private String Language;
    private String Description;
    private String Author;
    /**
     * The date-like fields are plain strings, stored and returned unparsed.
     */
    private String CreatData;
    private String Publisher;
    private String PublishData;
    private String CopyrightData;

    /**
     * The reserved strings pass through their getters and setters unchanged.
     */
    private String ReservedF0;
    private String ReservedF1;
    private String ReservedF2;
    private String ReservedF3;
    /**
     * Read and written directly by callers.
     */
    public BackSound Sound;

    public String getAuthor() {
        return Author;
    }

    public String getChapter() {
        return Chapter;
    }

    public String getChapterCount() {
        return ChapterCount;
    }

    public String getCopyrightData() {
        return CopyrightData;
    }

    public String getCreatData() {
        return CreatData;
    }

    public String getDescription() {
        return Description;
    }

    public int getIsLocked() {
        return IsLocked;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public String getLanguage() {
        return Language;
    }

    public int getMainVersion() {
        return MainVersion;
    }

    public int getMarkLength() {
        return MarkLength;
    }

    public String getName() {
        return Name;
    }

    public String getPublishData() {
        return PublishData;
    }

    public String getPublisher() {
        return Publisher;
    }

    public String getReservedF0() {
        return ReservedF0;
    }

    public String getReservedF1() {
        return ReservedF1;
    }

    public String getReservedF2() {
        return ReservedF2;
    }

    public String getReservedF3() {
        return ReservedF3;
    }

    public Screen getScreenSize() {
        return ScreenSize;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }

    public void setChapterCount(String chapterCount) {
        ChapterCount = chapterCount;
    }

    public void setCopyrightData(String copyrightData) {
        CopyrightData = copyrightData;
    }

    public void setCreatData(String creatData) {
        CreatData = creatData;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsLocked(int isLocked) {
        IsLocked = isLocked;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMainVersion(int mainVersion) {
        MainVersion = mainVersion;
    }

    public void setMarkLength(int markLength) {
        MarkLength = markLength;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPublishData(String publishData) {
        PublishData = publishData;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public void setReservedF0(String reservedF0) {
        ReservedF0 = reservedF0;
    }

    public void setReservedF1(String reservedF1) {
        ReservedF1 = reservedF1;
    }

    public void setReservedF2(String reservedF2) {
        ReservedF2 = reservedF2;
    }

    public void setReservedF3(String reservedF3) {
        ReservedF3 = reservedF3;
    }

    public void setScreenSize(Screen screenSize) {
        ScreenSize = screenSize;
    }

    /**
     * Builds one line of all header fields; ScreenSize and Sound print through their own toString,
     * and a null one prints as "null".
     */
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(" {").append(" MarkLength:").append(MarkLength).append(" MainVersion:")
                .append(MainVersion).append(" ScreenSize:").append(ScreenSize).append(" Sound:")
                .append(Sound).append(" IsLocked:").append(IsLocked).append(" Name：").append(Name)
                .append(" ChapterCount:").append(ChapterCount).append(" Chapter:").append(Chapter)
                .append(" KeyWord:").append(KeyWord).append(" Language:").append(Language)
                .append(" Description:").append(Description).append(" Author:").append(Author)
                .append(" CreatData:").append(CreatData).append(" Publisher:").append(Publisher)
                .append(" PublishData:").append(PublishData).append(" CopyrightData:")
                .append(CopyrightData).append(" ReservedF0:").append(ReservedF0)
                .append(" ReservedF1:").append(ReservedF1).append(" ReservedF2:")
                .append(ReservedF2).append(" ReservedF3:").append(ReservedF3)
                .append(" CopyrightData:").append(CopyrightData).append("}");
        return sBuilder.toString();

    }

    /**
     * Describes the background sound; every field is public and set directly.
     */
    public class BackSound {
        public String FileName;
        public int StartTime;
        public int Length;
        public int SType;// 播放模式 0-切换屏幕停止播放 1-当前分镜播放完播放下一分镜
        public int ByteStart;
        public int ByteLength;
        public boolean IsLoop;

        public String toString() {
            return "filename:" + FileName + "isloop:" + IsLoop;
        }
    }

    /**
     * The width accessors are spelled getWideth and setWideth and the height ones use Heigth, so
     * callers must use these names.
     */
    public class Screen {
        private int Heigth;
        private int Width;

        public int getHeigth() {
            return Heigth;
        }

        public int getWideth() {
            return Width;
        }

        public void setHeigth(int heigth) {
            Heigth = heigth;
        }

        public void setWideth(int wideth) {
            Width = wideth;
        }

        public String toString() {
            return "{" + " width:" + Width + "----Height:" + Heigth + "}";
        }
    }

}
