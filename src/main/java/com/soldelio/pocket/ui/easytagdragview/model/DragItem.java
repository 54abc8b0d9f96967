package com.soldelio.pocket.ui.easytagdragview.model;

/**
 * One tag of the tag-drag picker (EasyTipDragView): the text it shows, the key that identifies
 * it, and whether it stands among the picked tags.
 */
public abstract class DragItem implements Cloneable {

    private boolean picked;

    /** The identifying text of the tag (a point id or name). */
    public abstract String getTagText();

    /** The text shown on the tag. */
    public abstract String getTip();

    public abstract String getId();

    public abstract void setId(String id);

    /** The key that matches this tag to its source record. */
    public abstract String getKey();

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
            return null;
        }
    }
}
