/*
 * Holds one set of leveling-staff readings and derives values from them. Every numeric field
 * starts null and remark starts empty. Each derived method returns null instead of throwing when
 * an input it needs is missing.
 */
package com.soldelio.pocket.model.leveling;

public class SurveyReading {

    public Double startLevel = null;

    public Double endLevel = null;

    public Double forward = null;

    public Double backward = null;

    public String remark = "";

    /**
     * 视距差：|startLevel - endLevel| * 100 / 1000
     */
    public final Double spanDifference() {
        // Example: startLevel 1500 and endLevel 1200 give 300 * 100 / 1000 = 30.0. The order of
        // the two levels does not matter because of the abs.
        if (this.startLevel != null && this.endLevel != null) {
            return Math.abs(this.startLevel - this.endLevel) * 100 / 1000;
        }
        return null;
    }

    /**
     * forward + 30155 - backward
     */
    public final Double reducedForward() {
        if (this.forward != null && this.backward != null) {
            // Example: forward 15000 and backward 45000 give 15000 + 30155 - 45000 = 155.0.
            return this.forward + 3015.5 * 10 - this.backward;
        }
        return null;
    }

    /**
     * forward + 60650 - backward
     */
    public final Double reducedBackward() {
        if (this.forward != null && this.backward != null) {
            return this.forward + 6065.0 * 10 - this.backward;
        }
        return null;
    }

    /**
     * (forward - 30155 + backward) / 2，缺一项时取另一项
     */
    public final Double averageForward() {
        if (this.forward != null && this.backward != null) {
            // Example: forward 15000 and backward 45155 give (15000 - 30155 + 45155) / 2 =
            // 15000.0.
            return (this.forward - (3015.5 * 10) + this.backward) / 2;
        } else if (this.forward != null) {
            return this.forward;
        } else if (this.backward != null) {
            return this.backward;
        }
        return null;
    }

    /**
     * (forward - 60650 + backward) / 2，缺一项时取另一项
     */
    public final Double averageBackward() {
        if (this.forward != null && this.backward != null) {
            // This works like averageForward but with 60650. Forward 15000 and backward 75650 give
            // 40000 / 2 = 20000.0.
            return (this.forward - (6065.0 * 10) + this.backward) / 2;
        } else if (this.forward != null) {
            return this.forward;
        } else if (this.backward != null) {
            return this.backward;
        }
        return null;
    }

}
