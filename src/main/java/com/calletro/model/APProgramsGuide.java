package com.calletro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The programs of a channel's guide, in schedule order.
 */
public class APProgramsGuide extends APModel {

    private List<APProgram> programs = new ArrayList<APProgram>();

    public APProgramsGuide() {
    }

    public APProgramsGuide(List<APProgram> programs) {
        this.programs = programs;
    }

    public List<APProgram> getPrograms() {
        return programs;
    }
}
