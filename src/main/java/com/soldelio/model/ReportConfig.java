package com.soldelio.model;

/**
 * Holds the switches and limits of the traverse round checks as public boxed fields. Their
 * defaults are round count 3, the limits shown and every check off. A caller can set any field
 * to null, and unboxing that field then throws a NullPointerException.
 */
public final class ReportConfig
{
    public Integer roundCount = Integer.valueOf(3);

    public Double closureLimit = Double.valueOf(6.0D);

    public Double twoCSpreadLimit = Double.valueOf(9.0D);

    public Double roundTwoCDiffLimit = Double.valueOf(9.0D);

    public Double roundDirectionDiffLimit = Double.valueOf(9.0D);

    public Double twoCLimit = Double.valueOf(30.0D);

    public Double horizontalDistanceLimit = Double.valueOf(1.0D);

    public Double roundHorizontalDistanceDiffLimit = Double.valueOf(1.0D);

    public Double indexErrorLimit = Double.valueOf(30.0D);

    public Double roundIndexErrorDiffLimit = Double.valueOf(12.0D);

    public Double roundVerticalAngleDiffLimit = Double.valueOf(9.0D);

    public Double indexErrorSpreadLimit = Double.valueOf(12.0D);

    public Double slopeDistanceLimit = Double.valueOf(1.0D);

    public Double roundSlopeDistanceDiffLimit = Double.valueOf(1.0D);

    public Boolean checkRoundCount = Boolean.valueOf(false);

    public Boolean checkClosure = Boolean.valueOf(false);

    public Boolean checkTwoCSpread = Boolean.valueOf(false);

    public Boolean checkRoundTwoCDiff = Boolean.valueOf(false);

    public Boolean checkRoundDirectionDiff = Boolean.valueOf(false);

    public Boolean checkTwoC = Boolean.valueOf(false);

    public Boolean checkHorizontalDistance = Boolean.valueOf(false);

    public Boolean checkRoundHorizontalDistanceDiff = Boolean.valueOf(false);

    public Boolean checkIndexError = Boolean.valueOf(false);

    public Boolean checkRoundIndexErrorDiff = Boolean.valueOf(false);

    public Boolean checkRoundVerticalAngleDiff = Boolean.valueOf(false);

    public Boolean checkIndexErrorSpread = Boolean.valueOf(false);

    public Boolean checkSlopeDistance = Boolean.valueOf(false);

    public Boolean checkRoundSlopeDistanceDiff = Boolean.valueOf(false);
}
