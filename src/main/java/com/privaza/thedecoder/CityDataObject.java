package com.privaza.thedecoder;

/**
 * One row of the city list: an STD code without its leading 0, its city and its state.
 */
public class CityDataObject {

    private final String code;
    private final String city;
    private final String state;

    public CityDataObject(String code, String city, String state) {
        this.code = code;
        this.city = city;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
