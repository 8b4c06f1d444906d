/*
 * A department name fixed at construction, with a selected flag that setSelected can change later;
 * the name has no setter.
 */
package com.drabetro.cloud.consult.entity;

public class ConsultDepartmentEntity {
    private String name;
    private boolean selected;

    public ConsultDepartmentEntity(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
