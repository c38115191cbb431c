package de.eq3.max.al.core.admin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class GenericCSVReport.
 */
public class GenericCSVReport {

    private String id;

    /**
     * The report data.
     */
    private List<String> reportData = new ArrayList<String>();

    /**
     * Instantiates a new generic CSV report.
     * 
     * @param id
     *            the id
     */
    public GenericCSVReport(String id) {
        this.id = id;
    }

    /**
     * Gets the report data.
     * 
     * @return the report data
     */
    public List<String> getReportData() {
        // Returns the live list, not a copy, so changes made by the caller show up in this report.
        return this.reportData;
    }

    /**
     * Replaces the report data with the given list.
     * 
     * @param reportData
     *            the new report data
     */
    public void setReportData(List<String> reportData) {
        // Keeps the given list itself, so later addReportData calls write into it. Passing null
        // makes every later add throw.
        this.reportData = reportData;
    }

    /**
     * Adds a value to the report data.
     * 
     * @param value
     *            the value
     */
    public void addReportData(String value) {
        this.reportData.add(value);
    }

    /**
     * Adds a value to the report data.
     * 
     * @param value
     *            the value
     */
    public void addReportData(int value) {
        // Ints go in as decimal text, e.g. 42 becomes "42".
        this.reportData.add(String.valueOf(value));
    }

    /**
     * Adds a value to the report data.
     * 
     * @param value
     *            the value
     */
    public void addReportData(Date value) {
        // Uses Date.toString, whose text depends on the default time zone. A null date throws
        // NullPointerException.
        this.reportData.add(value.toString());
    }

    /**
     * Adds a value to the report data as "1" or "0".
     * 
     * @param value
     *            the value
     */
    public void addReportData(boolean value) {
        // Booleans are stored as "1" and "0", not "true" and "false".
        this.reportData.add(value ? "1" : "0");
    }

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * Sets the id.
     * 
     * @param id
     *            the new id
     */
    public void setId(String id) {
        this.id = id;
    }
}
