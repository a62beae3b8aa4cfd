package com.privaza.thedecoder;

/**
 * One row of the state list.
 */
public class StateDataObject {

    private final String stateName;

    public StateDataObject(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
