package com.briraria.hsplan.model;

/**
 * Answer of an exists check: {"value": true|false}.
 */
public class ApiExists {
    private boolean value;

    public boolean isValue() {
        return value;
    }
}
