// Stand-in for the Chipsea body-composition library (chipsea.bias.v235.CSBiasAPI, not available):
// a working replacement with its own published-formula estimates from sex, age, height, weight and
// impedance. Fat-free mass follows Kyle et al. (2001) with a typical reactance folded into the
// constant, skeletal muscle Janssen et al. (2000), BMR Mifflin-St Jeor; water, protein and bone are
// fixed shares of fat-free mass.
package chipsea.bias.v235;

public class CSBiasAPI {

    /**
     * sex is 1 for male and 0 for female, height in cm, weight and impedance in tenths (723 is
     * 72.3 kg). mode and year are accepted for the library's signature and not used. errorType is
     * 0, or what is out of range: -2 weight (10 to 200 kg), -3 height (90 to 220 cm), -4 age (6 to
     * 99), -5 sex, -6 impedance (200 to 1500 ohms); then only bmi and standardWeight are set.
     */
    public static BiasResponse cs_bias_v235(int mode, int sex, int age, double height, int weightTenths, int impedanceTenths, int year) {
        BiasResult r = new BiasResult();
        double w = weightTenths / 10.0;
        double z = impedanceTenths / 10.0;
        r.bmi = w / (height / 100.0) / (height / 100.0);
        r.standardWeight = 22.0 * (height / 100.0) * (height / 100.0);
        int errorType = 0;
        if (sex != 0 && sex != 1) {
            errorType = -5;
        } else if (age < 6 || age > 99) {
            errorType = -4;
        } else if (height < 90 || height > 220) {
            errorType = -3;
        } else if (w < 10 || w > 200) {
            errorType = -2;
        } else if (z < 200 || z > 1500) {
            errorType = -6;
        } else {
            double index = height * height / z;
            double lean = Math.min(0.518 * index + 0.231 * w + 4.229 * sex + 2.4, w * 0.97);
            double fat = w - lean;
            double idealFatRate = sex == 1 ? 15.0 : 25.0;
            r.fatRate = fat * 100 / w;
            r.boneMass = lean * 0.055;
            r.muscleMass = lean - r.boneMass;
            r.waterRate = lean * 0.732 * 100 / w;
            r.proteinRate = lean * 0.194 * 100 / w;
            r.skeletalMuscleMass = 0.401 * index + 3.825 * sex - 0.071 * age + 5.102;
            r.visceralFatLevel = Math.max(1, (r.fatRate - idealFatRate + 5) / 2 + age / 10.0);
            r.weightControl = r.standardWeight - w;
            double idealFat = r.standardWeight * idealFatRate / 100;
            r.fatControl = idealFat - fat;
            r.muscleControl = (r.standardWeight - idealFat) * r.muscleMass / lean - r.muscleMass;
            r.bmr = (int) Math.round(10 * w + 6.25 * height - 5 * age + (sex == 1 ? 5 : -161));
            r.bodyAge = (int) Math.round(age + (r.fatRate - idealFatRate) / 2);
            r.score = (int) Math.round(Math.max(40, Math.min(100, 100 - 2 * Math.abs(r.bmi - 22) - Math.abs(r.fatRate - idealFatRate))));
        }
        return new BiasResponse(errorType, r);
    }

    public static class BiasResponse {
        public final int errorType;
        public final BiasResult result;

        BiasResponse(int errorType, BiasResult result) {
            this.errorType = errorType;
            this.result = result;
        }
    }

    /**
     * Rates are percents of body weight, masses and controls in kg; a control is what to gain
     * (negative: to lose) to reach the standard.
     */
    public static class BiasResult {
        public double bmi;
        public double standardWeight;
        public double fatRate;
        public double muscleMass;
        public double boneMass;
        public double waterRate;
        public double proteinRate;
        public double skeletalMuscleMass;
        public double visceralFatLevel;
        public double weightControl;
        public double fatControl;
        public double muscleControl;
        public int bmr;
        public int bodyAge;
        public int score;
    }
}
