package com.pz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of evaluations with their total; info holds the server's message on failure.
 */
public class MyEvaluateList implements Serializable {
    private String info;
    private List<MyEvaluate> list;
    private String total;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<MyEvaluate> getList() {
        return list;
    }

    public void setList(List<MyEvaluate> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
