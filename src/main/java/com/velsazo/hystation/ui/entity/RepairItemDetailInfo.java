/*
 * Holds the state of one repair item as it is opened in the detail screen: photo, video and
 * thumbnail path strings, descriptions, the fitted-parts string, the service activity fields and
 * three int markers for list position, data origin and cursor. All state sits in public fields
 * with no accessors, and every String field starts as an empty string, so readers get "" rather
 * than null until a caller assigns null.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

/**
 * @use 从维修项点列表去维修明细时的 维修明细信息 （除了去明细的所有数据，还有额外的两个信息）
 */
public class RepairItemDetailInfo implements Serializable {

    private static final long serialVersionUID = 1190303505457756445L;

    public String keyCheckStaticPhotoListStr = "";//自检拍照的图片路径集合字符串，自检初始拍摄的图片 逗号隔开  上传服务器
    public String keyCheckAddPhotoListStr = "";//自检视频照的图片路径集合字符串，和上面两个区别？有什么值？
    public String keyCheckAddVideoListStr = "";//自检视频路径集合字符串 逗号隔开
    public String keyZJAddPhotoListStr = "";//维修拍照的图片路径集合字符串，自检初始拍摄的图片 分号隔开  上传服务器

    public String woCode = "";//服务工单code
    public String repairItemId = "";//服务项点
    public String keyCheckAddPhotoList_t = "";//自检图片缩略图路径
    public String keyCheckStaticPhotoList_t = "";//自检图片缩略图路径 空
    public String keyZJAddPhotoList_t = "";//维修图片缩略图路径 空
    public String repairItemName = "";//项点名称
    public String opId = "";
    public String remark1 = "";//自检故障描述
    public String remark2 = "";//维修过程描述
    public String tempRemark = "";//故障原因（远程）
    /**
     * Groups are separated by ';' and each value inside a group is followed by ',', so the sample
     * splits into three groups of two values each.
     */
    public String matterInfoListJsonStr = "";//自检配件信息，多圈逗号隔开 跟一件事有几个配件 ，后一个逗号
    //数据示例"9100,9100,;9239,9239,;9541,9541,";

    public String activeId = "";
    public String activeCode = "";
    public String activeName = "";
    public String activeComment = "";
    public String status = "";
    public String activeLevel = "";
    public String activeFileName = "";
    public String activeFilePath = "";


    public int position;
    public int type;//0---存储、上传的缓存数据      1--新建数据
    public int remarkLastIndex;//维修过程描述，专门更有自检项点列表中，返回该页面时，光标重新回到最后,记录最后光标位置


    @Override
    public String toString(){
        return GsonUtils.toJson(this);
    }

}
