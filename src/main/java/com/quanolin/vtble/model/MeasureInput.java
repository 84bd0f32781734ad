package com.quanolin.vtble.model;

/**
 * The person and the reading a calculation works on. subjectType and gender use the same codes:
 * 0 and 2 are male, 1 and 3 female, 4 and 5 a baby boy and girl (age in years, so 0.25 is three
 * months). Height is in cm, weight in kg and impedance in ohms.
 */
public class MeasureInput {
    private final int subjectType;
    private final int gender;
    private final double age;
    private final double height;
    private final double weight;
    private final double impedance;
    private boolean analysisSkipped;

    public MeasureInput(int subjectType, int gender, double age, double height, double weight, double impedance) {
        this.subjectType = subjectType;
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.impedance = impedance;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public int getGender() {
        return gender;
    }

    public double getAge() {
        return age;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public double getImpedance() {
        return impedance;
    }

    /**
     * True when the vendor analysis is to be left out, so only the ranges are computed.
     */
    public boolean isAnalysisSkipped() {
        return analysisSkipped;
    }

    public void setAnalysisSkipped(boolean analysisSkipped) {
        this.analysisSkipped = analysisSkipped;
    }
}
