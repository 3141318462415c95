/*
 * Read-only record of one assembly entry with its expert's name and phone; the constructor sets
 * all six Strings and only getters follow.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * An assembly of the station with its expert (queryServerstationAssemblyList).
 */
public class ServerstationAssemblyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id and assemblyId are distinct fields, with no link kept between them here.
     */
    private String id;
    private String name;
    private String expertName;
    private String expertPhone;
    private String assemblyId;
    private String chipTubeId;

    /**
     * Six String parameters in field order; swapped arguments compile without warning.
     */
    public ServerstationAssemblyInfo(String id, String name, String expertName, String expertPhone, String assemblyId, String chipTubeId) {
        this.id = id;
        this.name = name;
        this.expertName = expertName;
        this.expertPhone = expertPhone;
        this.assemblyId = assemblyId;
        this.chipTubeId = chipTubeId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExpertName() {
        return expertName;
    }

    public String getExpertPhone() {
        return expertPhone;
    }

    public String getAssemblyId() {
        return assemblyId;
    }

    public String getChipTubeId() {
        return chipTubeId;
    }
}
