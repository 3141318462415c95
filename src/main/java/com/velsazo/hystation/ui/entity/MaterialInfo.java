/*
 * Holds one goods line as code, name and count strings. New instances need all three values, since
 * no no-argument constructor is declared. Getters map null to "", while toJsonStr serializes the
 * object with a fresh Gson instance.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

public class MaterialInfo {

    public MaterialInfo(String goodsCode, String goodsName, String goodsCnt) {
        this.goodsCode = goodsCode;
        this.goodsName = goodsName;
        this.goodsCnt = goodsCnt;
    }


    public String getGoodsCode() {
        if(goodsCode == null){
            return "";
        }else{
            return goodsCode;
        }
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        if(goodsName == null){
            return "";
        }else{
            return goodsName;
        }
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCnt() {
        if(goodsCnt == null){
            return "";
        }else{
            return goodsCnt;
        }
    }

    public void setGoodsCnt(String goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    private String goodsCode;
    private String goodsName;
    /**
     * The count is kept as a string, so any numeric use needs parsing by the caller, and an unset
     * count reads as "".
     */
    private String goodsCnt;


    /**
     * Gson reads the fields directly and by default omits null ones, so a null field is absent
     * from the JSON rather than appearing as "" the way the getters report it.
     */
    public String toJsonStr(){
        Gson gson=new Gson();
        return gson.toJson(this);
    }
}
