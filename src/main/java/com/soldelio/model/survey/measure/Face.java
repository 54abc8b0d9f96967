/*
 * Pairs the two faces with integer codes 0 and 1, held privately.
 */
package com.soldelio.model.survey.measure;

public enum Face {

    FaceI(0),

    FaceII(1);

    private Integer code;

    Face(Integer code) {
        this.code = code;
    }
}
