package com.soldelio.pocket.ui.easytagdragview.model;

/**
 * A picker tag for a point: id is the point's client id, label the name shown, position its place
 * in the list it came from.
 */
public class DefaultTagItem extends DragItem {
    public String id;
    public String label;
    public int position;

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getTagText() {
        return label;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return label;
    }
}
