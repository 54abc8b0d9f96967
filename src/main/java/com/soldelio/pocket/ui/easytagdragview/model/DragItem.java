package com.soldelio.pocket.ui.easytagdragview.model;

/**
 * One tag of the point picker: its key, the text it shows, and whether it is picked.
 */
public abstract class DragItem implements Cloneable {

    private boolean picked;

    public abstract String getKey();

    public abstract String getTagText();

    public abstract String getId();

    public abstract void setId(String id);

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
