/*
 * Groups professionals under one type label; the list starts empty, not null.
 */
package com.ixsario.yzy.entity;

import java.util.ArrayList;
import java.util.List;

public class ProClassType {
    public String type;
    public List<Professional> professionalLists = new ArrayList<Professional>();
}
