/*
 * Plain holder for one filter option; only name and val have getters, so icon, id and isParent are
 * stored but not readable through this class.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

/**
 * 筛选条件的一个选项 (GET_CONDITIONS 返回的 {icon,id,isParent,name,val})。
 * 新建的空对象表示该组未选择任何条件。
 */
public class Filtrate {

    private String icon;
    private String id;
    private boolean isParent;
    private String name;
    private String val;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getName() {
        return name;
    }

    /**
     * Null on a freshly built object until setVal runs.
     */
    public String getVal() {
        return val;
    }
}
