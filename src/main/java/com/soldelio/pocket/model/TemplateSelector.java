/*
 * Picks a template name from a sub-type key. The three leveling keys give "level01" and any other
 * key gives "ts01"; a null key throws.
 */
package com.soldelio.pocket.model;

public final class TemplateSelector {

    public static String selectTemplate(String subTypeKey) {
        if (subTypeKey.equals("GB50479-2009-01")) {
            return "ts01";
        }
        if (subTypeKey.equals("leveling_surveying") || subTypeKey.equals("PersonalDefault-02") || subTypeKey.equals("GB50479-2009-02")) {
            return "level01";
        }

        return "ts01";
    }

}
