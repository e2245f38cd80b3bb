/*
 * Wraps the list of home cards in one modules field, which is null until set or parsed.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import java.util.ArrayList;

public class ModuleList {
    private ArrayList<Module> modules;

    public ArrayList<Module> getModules() {
        return modules;
    }

    public void setModules(ArrayList<Module> modules) {
        this.modules = modules;
    }
}
