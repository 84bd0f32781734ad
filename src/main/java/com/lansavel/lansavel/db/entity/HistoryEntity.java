/*
 * One stored body-fat reading, as a plain holder of string values that DbHelper turns into a row
 * of the history table and back. DbHelper gives each instance String field a TEXT column named
 * like the field, and reads and writes those fields directly by reflection. HistoryDao inserts
 * whole entities and reads them back with the same mapping. The getters and setters are for the
 * rest of the app, and the int setters only turn a number into its decimal string.
 */
package com.lansavel.lansavel.db.entity;

/**
 * One stored body-fat reading. Values are kept as strings; the upload fields are public.
 */
public class HistoryEntity {
    /**
     * These public fields have no accessors and are set directly by callers; as instance String
     * fields they still get columns of their own, like the private ones below.
     */
    public String date = "";
    public String day = "";
    public String time = "";
    public String timestamp = "";
    public String unixTime = "";
    public String version = "";
    public String week = "";
    private String adc = "";
    private String age = "";
    private String bfr = "";
    private String bm = "";
    private String bmi = "";
    private String bmr = "";
    private String bodyAge = "";
    private String bodyFatRate = "";
    private String bodyWater = "";
    private String boneMass = "";
    private String deviceName = "";
    private String fatRate = "";
    private String height = "";
    /**
     * HistoryDao's queries match on this column with "mac=?", so a reading can be found only under
     * the exact string stored here, compared as text.
     */
    private String mac = "";
    private String method = "";
    private String muscleRate = "";
    private String physicalAge = "";
    private String pp = "";
    private String proteinRate = "";
    private String recordId = "";
    private String remark = "";
    private String rom = "";
    private String score = "";
    private String sex = "";
    private String sfr = "";
    private String subcutaneousFat = "";
    private String type = "";
    private String uvi = "";
    private String visceralFatIndex = "";
    private String vwc = "";
    private String weight = "";

    /**
     * DbHelper.read sets fields directly after creating the object with its no-argument
     * constructor, so none of these setters runs when a row is loaded. Any logic added to a setter
     * is skipped for stored readings. A NULL column also leaves the field at its initial value.
     */
    public String getAdc() { return adc; }
    public void setAdc(String adc) { this.adc = adc; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getBfr() { return bfr; }
    public void setBfr(String bfr) { this.bfr = bfr; }
    public String getBm() { return bm; }
    public void setBm(String bm) { this.bm = bm; }
    public String getBmi() { return bmi; }
    public void setBmi(String bmi) { this.bmi = bmi; }
    public String getBmr() { return bmr; }
    public void setBmr(String bmr) { this.bmr = bmr; }
    public String getBodyAge() { return bodyAge; }
    public void setBodyAge(String bodyAge) { this.bodyAge = bodyAge; }
    public String getBodyFatRate() { return bodyFatRate; }
    public void setBodyFatRate(String bodyFatRate) { this.bodyFatRate = bodyFatRate; }
    public String getBodyWater() { return bodyWater; }
    public void setBodyWater(String bodyWater) { this.bodyWater = bodyWater; }
    public String getBoneMass() { return boneMass; }
    public void setBoneMass(String boneMass) { this.boneMass = boneMass; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getFatRate() { return fatRate; }
    public void setFatRate(String fatRate) { this.fatRate = fatRate; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getMuscleRate() { return muscleRate; }
    public void setMuscleRate(String muscleRate) { this.muscleRate = muscleRate; }
    public String getPhysicalAge() { return physicalAge; }
    public void setPhysicalAge(String physicalAge) { this.physicalAge = physicalAge; }
    public String getPp() { return pp; }
    public void setPp(String pp) { this.pp = pp; }
    public String getProteinRate() { return proteinRate; }
    public void setProteinRate(String proteinRate) { this.proteinRate = proteinRate; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getRom() { return rom; }
    public void setRom(String rom) { this.rom = rom; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getSfr() { return sfr; }
    public void setSfr(String sfr) { this.sfr = sfr; }
    public String getSubcutaneousFat() { return subcutaneousFat; }
    public void setSubcutaneousFat(String subcutaneousFat) { this.subcutaneousFat = subcutaneousFat; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUvi() { return uvi; }
    public void setUvi(String uvi) { this.uvi = uvi; }
    public String getVisceralFatIndex() { return visceralFatIndex; }
    public void setVisceralFatIndex(String visceralFatIndex) { this.visceralFatIndex = visceralFatIndex; }
    public String getVwc() { return vwc; }
    public void setVwc(String vwc) { this.vwc = vwc; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    /**
     * These overloads store a number as its decimal text, for example setType(2) stores "2" and
     * setRecordId(-5) stores "-5". The field stays a String, so the column stays TEXT, and
     * ordering or comparing by it in SQL is textual. "10" sorts before "9".
     */
    public void setType(int type) { this.type = String.valueOf(type); }
    public void setRecordId(int recordId) { this.recordId = String.valueOf(recordId); }
    public void setTimestamp(int timestamp) { this.timestamp = String.valueOf(timestamp); }
}
