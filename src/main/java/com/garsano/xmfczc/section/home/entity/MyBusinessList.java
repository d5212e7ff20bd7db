/*
 * Serializable page of MyDistrict records and its page number, kept as plain public fields.
 */
package com.garsano.xmfczc.section.home.entity;

import java.io.Serializable;
import java.util.List;

public class MyBusinessList implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<MyDistrict> myBusinessList;
    public int pageNumber;
}
