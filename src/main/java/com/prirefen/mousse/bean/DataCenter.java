/*
 * Records one use of a massage program: its id, name, date of use and duration in seconds.
 */
package com.prirefen.mousse.bean;

public class DataCenter implements Comparable<DataCenter> {
    private int massageId;
    private String name;
    private String useDate;// 使用日期
    private int useTime;// 使用时间秒

    public int getMassageId() {
        return massageId;
    }

    public void setMassageId(int massageId) {
        this.massageId = massageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public DataCenter() {
    }

    /**
     * Sorts by descending use time: this 30 against another 50 gives 20, so this record goes after
     * the longer one.
     */
    @Override
    public int compareTo(DataCenter another) {
        return (another.getUseTime() - this.useTime);
    }

}
