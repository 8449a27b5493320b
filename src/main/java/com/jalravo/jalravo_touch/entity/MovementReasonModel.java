/*
 * Holds one movement reason as id, code and type strings, stored and returned unchanged.
 */
package com.jalravo.jalravo_touch.entity;

public class MovementReasonModel {

    private String Id;
    /**
     * getReasonCode returns MovementCode and getReasonType returns MovementType, so callers use
     * the reason-named accessors rather than the field names.
     */
    private String MovementCode;
    private String MovementType;

    public String getReasonId() {
        return Id;
    }

    public void setReasonId(String Id) {
        this.Id = Id;
    }

    public String getReasonType() {
        return MovementType;
    }

    public void setReasonType(String MovementType) {
        this.MovementType = MovementType;
    }

    public String getReasonCode() {
        return MovementCode;
    }

    public void setReasonCode(String MovementCode) {
        this.MovementCode = MovementCode;
    }


}
