package com.lordavia.measuretools.data;

/**
 * One saved measurement: the picture's path, the tool's name, the result shown and the time.
 */
public class MeasureRecord {
    private int id;
    private String picUrl;
    private String type;
    private String consult;
    private String time;

    /**
     * The id is set by the database. RecordStore.add does not write it, so any value does for a
     * record not yet saved.
     */
    public MeasureRecord(int id, String picUrl, String type, String consult, String time) {
        this.id = id;
        this.picUrl = picUrl;
        this.type = type;
        this.consult = consult;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getType() {
        return type;
    }

    public String getConsult() {
        return consult;
    }

    public String getTime() {
        return time;
    }
}
