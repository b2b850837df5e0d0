/*
 * Plain holder for one massage record: its time, name, program id and scores, each kept as a
 * String with no parsing or checks.
 */
package com.prirefen.mousse.data;

public class MassageScore {

    String massageTime;
    String maassageName;
    String programId;
	/**
	 * Scores stay a single String, so any splitting or number conversion is left to whoever reads
	 * the record.
	 */
	String massageScores;
    public String getMaassageName() {
        return maassageName;
    }

    public void setMaassageName(String maassageName) {
        this.maassageName = maassageName;
    }

    public String getMassageTime() {
        return massageTime;
    }

    public void setMassageTime(String massageTime) {
        this.massageTime = massageTime;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getMassageScores() {
        return massageScores;
    }

    public void setMassageScores(String massageScores) {
        this.massageScores = massageScores;
    }
}
