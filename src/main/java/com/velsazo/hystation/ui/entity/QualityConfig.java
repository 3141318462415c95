/*
 * Holds the thresholds for one face-quality grade: blur, an illumination range, per-region
 * occlusion limits and integer pitch, yaw and roll limits. It has only getters, so its values come
 * from whatever fills the fields directly; a field never filled reads as 0.
 */
package com.velsazo.hystation.ui.entity;

/**
 * Face quality thresholds of one grade, read by QualityConfigManager from assets/quality_config.json.
 */
public class QualityConfig {
    private float blur;
    /**
     * minIllum and maxIllum are separate bounds; nothing here checks that the minimum is below the
     * maximum.
     */
    private float minIllum;
    private float maxIllum;
    private float leftEyeOcclusion;
    private float rightEyeOcclusion;
    private float noseOcclusion;
    private float mouseOcclusion;
    private float leftContourOcclusion;
    private float rightContourOcclusion;
    private float chinOcclusion;
    /**
     * The three angles are ints, while all other thresholds are floats.
     */
    private int pitch;
    private int yaw;
    private int roll;

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }
}
