/*
 * Builds four option maps, one for each level setting enum, keyed by each constant's code and
 * holding a ParcelablePair of code and display name. LinkedHashMap keeps insertion order, so the
 * options iterate in the enum's declaration order. Each call builds and returns a new map, so a
 * caller can change its copy without affecting others.
 */
package com.soldelio.pocket.model;

import com.soldelio.pocket.core.level.AccuracyClass;
import com.soldelio.pocket.core.level.LevelKind;
import com.soldelio.pocket.core.level.MeasureDirection;
import com.soldelio.pocket.core.level.ScaleType;

import java.util.LinkedHashMap;

public final class ParameterMaps{

    public static LinkedHashMap<String,ParcelablePair> buildFirstMap(){
        LinkedHashMap<String, ParcelablePair> first = new LinkedHashMap<>();
        for(LevelKind levelKind: LevelKind.values()){
            // If two constants share a code, the later pair replaces the earlier value. The entry
            // keeps the position where that code was first inserted.
            first.put(levelKind.code,ParcelablePair.of(levelKind.code,levelKind.displayName));
        }
        return first;
    }

    public static LinkedHashMap<String,ParcelablePair> buildSecondMap(){
        LinkedHashMap<String, ParcelablePair> second = new LinkedHashMap<>();
        for(ScaleType scaleType: ScaleType.values()){
            second.put(scaleType.code,ParcelablePair.of(scaleType.code,scaleType.displayName));
        }
        return second;
    }

    public static LinkedHashMap<String,ParcelablePair> buildThirdMap(){
        LinkedHashMap<String, ParcelablePair> third = new LinkedHashMap<>();
        for(MeasureDirection measureDirection: MeasureDirection.values()){
            third.put(measureDirection.code,ParcelablePair.of(measureDirection.code,measureDirection.displayName));
        }
        return third;
    }

    public static LinkedHashMap<String,ParcelablePair> buildFourthMap(){
        LinkedHashMap<String, ParcelablePair> fourth = new LinkedHashMap<>();
        for(AccuracyClass accuracyClass:AccuracyClass.values()){
            fourth.put(accuracyClass.code,ParcelablePair.of(accuracyClass.code,accuracyClass.displayName));
        }
        return fourth;
    }

}
