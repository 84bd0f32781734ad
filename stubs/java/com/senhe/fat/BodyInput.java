// Stand-in for the Senhe body-fat library's measurement input (com.senhe.fat, not available);
// holds what BodyResult.calculate reads.
package com.senhe.fat;

public class BodyInput {
    final double weight;
    final double height;
    final int impedance;
    final int age;
    final int sex;

    /**
     * Weight in kg, height in cm, impedance in ohms, age in years, sex 0 for male and 1 for female.
     */
    public BodyInput(double weight, double height, int impedance, int age, int sex) {
        this.weight = weight;
        this.height = height;
        this.impedance = impedance;
        this.age = age;
        this.sex = sex;
    }
}
