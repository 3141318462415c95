/*
 * Holds integer codes for supplement states, string repair-type codes and activation-service
 * result codes. The REPAIRTYPE strings are the same codes used as MaintenanceWay indexes.
 */
package com.velsazo.hystation.ui.activity.workorder.constants;

public class WorkConstants {

    /*
    * 安全配件申请状态
    * 1直接维修
    * 2换配件
    * 3加装件
    * */
    public static final int SUPPLEMENT_STATE_DIRECTREPAIR =1;
    /**
     * The supplement numbering differs from the repair types: here add-on parts are 3, while as a
     * repair type they are "5".
     */
    public static final int SUPPLEMENT_STATE_CHANGEREPAIR =2;
    public static final int SUPPLEMENT_STATE_ADDREPAIR =3;




	/**
	 * Each string here must equal the index of the matching MaintenanceWay constant for lookups by
	 * code to agree.
	 */
	public static final String REPAIRTYPE_CHANGEREPAIR ="2";
    public static final String REPAIRTYPE_DIRECTREPAIR ="1";
    public static final String REPAIRTYPE_ADDREPAIR ="5";
    public static final String REPAIRTYPE_CARE ="7";
    public static final String REPAIRTYPE_SUPPORTREPAIR ="4";
    public static final String REPAIRTYPE_PROTECTIONREPAIR ="11";
    public static final String REPAIRTYPE_CHASSISPROTECTIONREPAIR ="12";
    public static final String REPAIRTYPE_ENGINEPROTECTIONREPAIR ="13";


	/**
	 *激活服务审批拒绝
	 */
	public static final String ACTIVESERVICE_REJECT = "10";

	/**
	 * 激活服务上报完成
	 */
	public static final String ACTIVESERVICE_COMPLETE="20";


}
