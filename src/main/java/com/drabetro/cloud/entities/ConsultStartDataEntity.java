package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Consult start data; level 1 is a province, 2 a city.
 */
public class ConsultStartDataEntity implements Serializable {
    private int level;

    public int getLevel() {
        return level;
    }
}
