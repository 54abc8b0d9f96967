/*
 * Java-serializable project record: code, name, a Goods details object and a note.
 */
package com.soldelio.pocket.model;

import java.io.Serializable;

public final class ProjectRecord implements Serializable, Cloneable {

    public String code;

    public String name;

    public Goods details;

    public String note;

}
