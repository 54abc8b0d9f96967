package com.soldelio.pocket.ui.easytagdragview.model;

/**
 * The tag the pickers fill from route points and station points: tagId is the point's id,
 * label its name as shown, id the key the route-point lists give, name/code/uuid the point's
 * name, address and uuid where a caller sets them, flag the point type, position its place.
 */
public class DefaultTagItem extends DragItem {
    public String tagId;
    public String id;
    public String label;
    public String name;
    public String code;
    public String uuid;
    public String flag;
    public int position;

    @Override
    public String getTagText() {
        return tagId != null ? tagId : id;
    }

    @Override
    public String getTip() {
        if (label != null) return label;
        if (name != null) return name;
        return getTagText();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getKey() {
        return uuid != null ? uuid : getTagText();
    }
}
