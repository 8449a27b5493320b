/*
 * Wraps a list of WeightModel entries with a farm id, a year string and a timestamp typed as
 * Object. Every field carries Gson's @Expose, which matters when Gson is built to exclude fields
 * lacking that annotation.
 */
package com.jalravo.jalravo_touch.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BatchWeighing {

    /**
     * Starts as an empty ArrayList, so getWeightModel returns a list rather than null unless
     * setWeightModel is given null.
     */
    @Expose
    private List<WeightModel> WeightModel = new ArrayList<WeightModel>();
    /**
     * Typed as Object, so any value can be stored here; callers must cast or check its type when
     * reading it back.
     */
    @Expose
    private Object DateTimeStamp;
    @Expose
    private String FarmId;

    /**
     *
     * @return
     * The WeightModel
     */
    public List<WeightModel> getWeightModel() {
        return WeightModel;
    }

    /**
     *
     * @param WeightModel
     * The WeightModel
     */
    public void setWeightModel(List<WeightModel> WeightModel) {
        this.WeightModel = WeightModel;
    }

    /**
     *
     * @return
     * The DateTimeStamp
     */
    public Object getDateTimeStamp() {
        return DateTimeStamp;
    }

    /**
     *
     * @param DateTimeStamp
     * The DateTimeStamp
     */
    public void setDateTimeStamp(Object DateTimeStamp) {
        this.DateTimeStamp = DateTimeStamp;
    }

    /**
     *
     * @return
     * The FarmId
     */
    public String getFarmId() {
        return FarmId;
    }

    /**
     *
     * @param FarmId
     * The FarmId
     */
    public void setFarmId(String FarmId) {
        this.FarmId = FarmId;
    }

    @Expose
    private String Year;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        this.Year = year;
    }

}
