package com.soldelio.geodesy.model;

import com.soldelio.model.ReportBuilder;

/** Writes report table rows and cells into a buffer, with the cell markup of model.ReportBuilder. */
public class HtmlTable {
    public void appendCell(StringBuilder buffer, String content, Integer colspan) {
        ReportBuilder.appendCell(buffer, content, colspan);
    }

    public void appendCell(StringBuilder buffer, String content) {
        appendCell(buffer, content, 1);
    }

    public void appendRowStart(StringBuilder buffer) {
        ReportBuilder.appendRowStart(buffer);
    }

    public void appendRowEnd(StringBuilder buffer) {
        ReportBuilder.appendRowEnd(buffer);
    }

    public void appendTitle(StringBuilder buffer, String content) {
        ReportBuilder.appendTitle(buffer, content);
    }

    public void appendRedValue(StringBuilder buffer, String content) {
        ReportBuilder.appendRedValue(buffer, content);
    }
}
