/*
 * Holds a massage program's name, id and usage count; compareTo orders by count descending, so
 * sorting a list puts the most used program first.
 */
package com.prirefen.mousse.data;

public class MassageCount implements Comparable<MassageCount>{
    String massageName;
    String massageId;
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMassageName() {
        return massageName;
    }

    public void setMassageName(String massageName) {
        this.massageName = massageName;
    }

    public String getMassageId() {
        return massageId;
    }

    public void setMassageId(String massageId) {
        this.massageId = massageId;
    }

    @Override
    public int compareTo(MassageCount another) {
        // For this.count 3 and another.count 5 the result is 2, positive, so this object sorts
        // after the one with the higher count.
        return another.count - this.count;
    }
}
