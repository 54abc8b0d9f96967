package com.soldelio.model;

/**
 * Holds report layout settings as public boxed fields. Their defaults are precision 3, the sizes
 * shown and every flag off. A caller can set any field to null, and unboxing that field then
 * throws a NullPointerException.
 */
public final class ReportConfig
{
    public Integer precision = Integer.valueOf(3);

    public Double marginTop = Double.valueOf(6.0D);

    public Double fontSize = Double.valueOf(9.0D);

    public Double headerFontSize = Double.valueOf(9.0D);

    public Double bodyFontSize = Double.valueOf(9.0D);

    public Double rowHeight = Double.valueOf(30.0D);

    public Double lineWidth = Double.valueOf(1.0D);

    public Double borderWidth = Double.valueOf(1.0D);

    public Double headerRowHeight = Double.valueOf(30.0D);

    public Double titleHeight = Double.valueOf(12.0D);

    public Double footerFontSize = Double.valueOf(9.0D);

    public Double subtitleFontSize = Double.valueOf(12.0D);

    public Double marginLeft = Double.valueOf(1.0D);

    public Double marginRight = Double.valueOf(1.0D);

    public Boolean showBorder = Boolean.valueOf(false);

    public Boolean showHeader = Boolean.valueOf(false);

    public Boolean showTitle = Boolean.valueOf(false);

    public Boolean showFooter = Boolean.valueOf(false);

    public Boolean showPageNumber = Boolean.valueOf(false);

    public Boolean boldTitle = Boolean.valueOf(false);

    public Boolean boldHeader = Boolean.valueOf(false);

    public Boolean showSummary = Boolean.valueOf(false);

    public Boolean showDetail = Boolean.valueOf(false);

    public Boolean italicNotes = Boolean.valueOf(false);

    public Boolean landscape = Boolean.valueOf(false);

    public Boolean shrinkToFit = Boolean.valueOf(false);

    public Boolean centerAlign = Boolean.valueOf(false);

    public Boolean wrapText = Boolean.valueOf(false);
}
