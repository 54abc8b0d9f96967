/*
 * Collects leveling stations in order and reports totals over them. addRecord turns each
 * LevelStationData into a LevelPair with a ForwardSurvey built from the station's H fields and a
 * BackwardSurvey built from its Q fields, then links it to the previous pair in both directions.
 * The getters walk the list and skip null values, so with no records each one returns 0.0.
 */
package com.soldelio.pocket.model.leveling;

import com.soldelio.pocket.domain.level.LevelPair;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;

import java.util.ArrayList;

public final class SurveyRecorder{

    private ArrayList<LevelPair> entries = new ArrayList<>();

    public final Double getTotalDistance(){
        Double sum = 0.0;
        for(LevelPair entry:entries){
            Double value = entry.minAbsDelta();
            if(value!=null){
                sum+=value;
            }
        }
        // The sum is divided by 10000, so per-entry values of 12000 and 8000 give 2.0.
        return sum/10000;
    }

    public final Double getTotalRise(){
        Double total = 0.0;
        for(LevelPair entry:entries){
            Double value = entry.diffA();
            if(value!=null){
                total+=value;
            }
        }
        return total;
    }

    public final Double getTotalSpan(){
        Double totalSpan = 0.0;
        for(LevelPair entry:entries){
            Double spanSum = null;
            // An entry counts only when both models and both span differences exist. A missing
            // side drops the whole entry rather than adding only half.
            if(entry.leftModel!=null&&entry.rightModel!=null&&entry.leftModel.spanDifference() != null && entry.rightModel.spanDifference() != null) {
                spanSum = entry.leftModel.spanDifference() + entry.rightModel.spanDifference();
            }
            if(spanSum!=null) {
                totalSpan+=spanSum;
            }
        }
        return totalSpan;
    }
    
    /**添加测站记录;*/
    public final void addRecord(LevelStationData stationData){
        LevelPair levelPair = new LevelPair();
        
        ForwardSurvey forwardSurvey = new ForwardSurvey();
        forwardSurvey.remark = stationData.hPointName;
        forwardSurvey.startLevel = stationData.gxHBottom;
        forwardSurvey.endLevel = stationData.gxHTop;
        if(stationData.gxHCenter!=null) {
            // Centre readings are multiplied by 10 before storage, so SurveyReading's constants
            // act on the scaled values. Bottom and top readings are stored unscaled.
            forwardSurvey.forward = (stationData.gxHCenter * 10);
        }
        if(stationData.gxHFuCenter!=null) {
            forwardSurvey.backward = (stationData.gxHFuCenter * 10);
        }

        BackwardSurvey backwardSurvey = new BackwardSurvey();
        backwardSurvey.remark = stationData.qPointName;
        backwardSurvey.startLevel = stationData.gxQBottom;
        backwardSurvey.endLevel = stationData.gxQTop;
        if(stationData.gxQCenter!=null) {
            backwardSurvey.forward = (stationData.gxQCenter * 10);
        }
        if(stationData.gxQFuCenter!=null) {
            backwardSurvey.backward = (stationData.gxQFuCenter * 10);
        }

        levelPair.leftModel = forwardSurvey;
        levelPair.rightModel = backwardSurvey;
        // 与上一测站互相链接
        if(entries.size()>0) {
            entries.get(entries.size()-1).right = levelPair;
            levelPair.left = entries.get(entries.size()-1);
        }
        entries.add(levelPair);
    }

}
