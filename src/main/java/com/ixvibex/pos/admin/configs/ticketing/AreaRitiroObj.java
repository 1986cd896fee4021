/*
 * Pairs an area name with a category id; stored as a JSON list.
 */
package com.ixvibex.pos.admin.configs.ticketing;

@SuppressWarnings("unused")
public class AreaRitiroObj {
    public String areaName;
    public long idCategory;
}
