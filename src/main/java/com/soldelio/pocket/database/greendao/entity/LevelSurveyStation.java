package com.soldelio.pocket.database.greendao.entity;

/**
 * Entity mapped to table "LEVEL_SURVEY_STATION" by LevelSurveyStationDao: one level survey line's
 * settings. roundName holds the round's clientId; the four codes come from the core/level enums.
 */
public class LevelSurveyStation {

    public Long id;
    public String name;
    public String roundName;
    public String instrumentType;
    public String accuracyClass;
    public String scaleType;
    public String measureDirection;

    public LevelSurveyStation() {
    }

    public LevelSurveyStation(Long id, String name, String roundName, String instrumentType, String accuracyClass, String scaleType, String measureDirection) {
        this.id = id;
        this.name = name;
        this.roundName = roundName;
        this.instrumentType = instrumentType;
        this.accuracyClass = accuracyClass;
        this.scaleType = scaleType;
        this.measureDirection = measureDirection;
    }
}
