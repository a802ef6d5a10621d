package com.almetor.eposdashboard.models;

/**
 * One slice of the dashboard's order-mode pie, attached to its chart entry so a touch can show the
 * slice's label and value.
 */
public class PieChartModel {

    private String id;
    private String label;
    private float value;

    /**
     * All fields start as null or 0 until their setters run.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
