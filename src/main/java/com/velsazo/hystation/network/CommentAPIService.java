/*
 * Declares the backend's Retrofit endpoints, each returning an RxJava Observable<Object> that
 * holds the reply in whatever form the converter produces. Apart from GetComment, which takes its
 * own URL, every method is a POST to a fixed relative path on the Retrofit instance's base URL.
 * The caller's map is sent as the request body through that instance's converter. No request is
 * made until the Observable is subscribed, and because the element type is Object each caller must
 * read the reply itself. Some methods share a path, and some have names that differ from their
 * paths.
 */
package com.velsazo.hystation.network;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * @Description: 所有请求地址声明
 */
public interface CommentAPIService {
    @GET
    Observable<Object> GetComment(@Url String url);

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path; a leading
     * slash would drop any path segments of the base URL.
     */
    @POST("slogin")
    Observable<Object> slogin(@Body Map<String, Object> map);

    @POST("getNearByCarInfo")
    Observable<Object> getNearByCarInfo(@Body Map<String, Object> map);

    @POST("countWithStatus")
    Observable<Object> countWithStatus(@Body Map<String, Object> map);

    @POST("nearByCarList")
    Observable<Object> nearByCarList(@Body Map<String, Object> map);

    @POST("delayUploadPic")
    Observable<Object> delayUploadPic(@Body Map<String, Object> map);

    /**
     * woFrozenCommit, getThawFlag, woThawCommit and getFrozenFlag are separate endpoints, and
     * nothing in this interface orders calls among them.
     */
    @POST("woFrozenCommit")
    Observable<Object> woFrozenCommit(@Body Map<String, Object> map);

    @POST("getThawFlag")
    Observable<Object> getThawFlag(@Body Map<String, Object> map);

    @POST("woThawCommit")
    Observable<Object> woThawCommit(@Body Map<String, Object> map);

    @POST("getFrozenFlag")
    Observable<Object> getFrozenFlag(@Body Map<String, Object> map);

    /**
     * queryMaintenanceItem, getMaintItemMateriel and maintenanceItemDetail are related only by
     * name; each posts to its own path.
     */
    @POST("queryMaintenanceItem")
    Observable<Object> queryMaintenanceItem(@Body Map<String, Object> map);

    @POST("getMaintItemMateriel")
    Observable<Object> getMaintItemMateriel(@Body Map<String, Object> map);

    @POST("updateUserInfo")
    Observable<Object> updateUserInfo(@Body Map<String, Object> map);

    @POST("updatePassword")
    Observable<Object> updatePassword(@Body Map<String, Object> map);

    @POST("queryJobList")
    Observable<Object> queryJobList(@Body Map<String, Object> map);

    @POST("getRealNameByAccount")
    Observable<Object> getRealNameByAccount(@Body Map<String, Object> map);

    /**
     * Related to queryAuthenticationDetail below only by name.
     */
    @POST("authenticationSubmit")
    Observable<Object> authenticationSubmit(@Body Map<String, Object> map);

    @POST("stationToAcceptOrderCnt")
    Observable<Object> stationToAcceptOrderCnt(@Body Map<String, Object> map);

    @POST("queryServiceActiveItem")
    Observable<Object> queryServiceActiveItem(@Body Map<String, Object> map);

    @POST("getCarCompMaintStatus")
    Observable<Object> getCarCompMaintStatus(@Body Map<String, Object> map);

    @POST("woScan")
    Observable<Object> woScan(@Body Map<String, Object> map);

    /**
     * Each subscription sends a new request, so resubscribing to or retrying the returned
     * Observable posts this body again.
     */
    @POST("woAdd")
    Observable<Object> woAdd(@Body Map<String, Object> map);

    @POST("getOrderDetail")
    Observable<Object> getOrderDetail(@Body Map<String, Object> map);

    @POST("timeOutArrival")
    Observable<Object> timeOutArrival(@Body Map<String, Object> map);

    @POST("refuseOrder")
    Observable<Object> refuseOrder(@Body Map<String, Object> map);

    /**
     * setOutRepair and secOutRepair differ by one letter in both name and path; the server matches
     * the path text exactly, so the strings must stay as written.
     */
    @POST("setOutRepair")
    Observable<Object> setOutRepair(@Body Map<String, Object> map);

    @POST("secOutRepair")
    Observable<Object> secOutRepair(@Body Map<String, Object> map);

    @POST("startRepair")
    Observable<Object> startRepair(@Body Map<String, Object> map);

    @POST("queryStationAddr")
    Observable<Object> queryStationAddr(@Body Map<String, Object> map);

    @POST("queryFeedbackOrderList")
    Observable<Object> queryFeedbackOrderList(@Body Map<String, Object> map);

    @POST("queryFeedbackGoodsList")
    Observable<Object> queryFeedbackGoodsList(@Body Map<String, Object> map);

    @POST("doneFeedbackGoodsApp")
    Observable<Object> doneFeedbackGoodsApp(@Body Map<String, Object> map);

    @POST("getMaterielList")
    Observable<Object> getMaterielList(@Body Map<String, Object> map);

    @POST("addFeedbackOrder")
    Observable<Object> addFeedbackOrder(@Body Map<String, Object> map);

    @POST("faultInfo")
    Observable<Object> faultInfo(@Body Map<String, Object> map);

    @POST("queryServerstationFaultRecord")
    Observable<Object> queryServerstationFaultRecord(@Body Map<String, Object> map);

    @POST("syncServerstationFaultRecord")
    Observable<Object> syncServerstationFaultRecord(@Body Map<String, Object> map);

    @POST("recComCar")
    Observable<Object> recComCar(@Body Map<String, Object> map);

    @POST("orderAnalyse")
    Observable<Object> orderAnalyse(@Body Map<String, Object> map);

    @POST("woOperateRecord")
    Observable<Object> woOperateRecord(@Body Map<String, Object> map);

    @POST("updateDeviceToken")
    Observable<Object> updateDeviceToken(@Body Map<String, Object> map);

    /**
     * A path with a slash resolves as nested segments; for example, a base URL ending in api/
     * gives api/common/basedata.
     */
    @POST("common/basedata")
    Observable<Object> basedata(@Body Map<String, Object> map);

    @POST("repairHis")
    Observable<Object> repairHis(@Body Map<String, Object> map);

    @POST("hisOrderList")
    Observable<Object> hisOrderList(@Body Map<String, Object> map);

    @POST("uploadIXT")
    Observable<Object> uploadIXT(@Body Map<String, Object> map);

    @POST("carDetail")
    Observable<Object> carDetail(@Body Map<String, Object> map);

    @POST("stationServiceAccountList")
    Observable<Object> stationServiceAccountList(@Body Map<String, Object> map);

    @POST("addCheat")
    Observable<Object> addCheat(@Body Map<String, Object> map);

    @POST("queryServerstationAssembly")
    Observable<Object> queryServerstationAssembly(@Body Map<String, Object> map);

    @POST("secRepair")
    Observable<Object> secRepair(@Body Map<String, Object> map);

    @POST("repairComplete")
    Observable<Object> repairComplete(@Body Map<String, Object> map);

    /**
     * faceLogin, slogin and login are three separate paths.
     */
    @POST("faceLogin")
    Observable<Object> faceLogin(@Body Map<String, Object> map);

    /**
     * queryMainTain and queryRepair both post to queryCommonParamList; only the body map that the
     * caller builds tells the two requests apart.
     */
    @POST("queryCommonParamList")
    Observable<Object> queryMainTain(@Body Map<String, Object> map);

    @POST("queryCommonParamList")
    Observable<Object> queryRepair(@Body Map<String, Object> map);

    @POST("queryRescueRoutePoint")
    Observable<Object> queryRescueRoutePoint(@Body Map<String, Object> map);

    @POST("getRescuePointLastIndex")
    Observable<Object> getRescuePointLastIndex(@Body Map<String, Object> map);

    @POST("saveAppLocation")
    Observable<Object> saveAppLocation(@Body Map<String, Object> map);

    @POST("takeOrder")
    Observable<Object> takeOrder(@Body Map<String, Object> map);

    @POST("getVerificationCode")
    Observable<Object> getVerificationCode(@Body Map<String, Object> map);

    /**
     * pageView, queryAppNoticeDetails, appOperationNoticeDetails and queryNoticeList share the
     * notice/ prefix.
     */
    @POST("notice/pageView")
    Observable<Object> pageView(@Body Map<String, Object> map);

    @POST("notice/queryAppNoticeDetails")
    Observable<Object> queryAppNoticeDetails(@Body Map<String, Object> map);

    @POST("notice/appOperationNoticeDetails")
    Observable<Object> appOperationNoticeDetails(@Body Map<String, Object> map);

    @POST("queryStationInfo")
    Observable<Object> queryStationInfo(@Body Map<String, Object> map);

    @POST("rnr/getRnrFlag")
    Observable<Object> getRnrFlag(@Body Map<String, Object> map);

    /**
     * The method name is lowercase logout, but the path is logOut; the method name does not
     * determine the path.
     */
    @POST("logOut")
    Observable<Object> logout(@Body Map<String, Object> map);

    @POST("newVinInput")
    Observable<Object> newVinInput(@Body Map<String, Object> map);

    @POST("realTimeLocation")
    Observable<Object> realTimeLocation(@Body Map<String, Object> map);

    @POST("dialExpertPhoneRecord")
    Observable<Object> dialExpertPhoneRecord(@Body Map<String, Object> map);

    /**
     * Login posts to lowercase login, which is distinct from slogin and faceLogin.
     */
    @POST("login")
    Observable<Object> Login(@Body Map<String, Object> map);

    @POST("maintenanceItemDetail")
    Observable<Object> maintenanceItemDetail(@Body Map<String, Object> map);

    /**
     * naviDstancePolicyOutWo is spelled this way in both name and path, so the path must stay as
     * written.
     */
    @POST("naviDstancePolicyOutWo")
    Observable<Object> naviDstancePolicyOutWo(@Body Map<String, Object> map);

    /**
     * applyPolicyOutWo through applyUpdateStationAddr are five separate apply endpoints with no
     * shared prefix.
     */
    @POST("applyPolicyOutWo")
    Observable<Object> applyPolicyOutWo(@Body Map<String, Object> map);

    @POST("applyAppendMaterial")
    Observable<Object> applyAppendMaterial(@Body Map<String, Object> map);

    @POST("applyChangeOrder")
    Observable<Object> applyChangeOrder(@Body Map<String, Object> map);

    @POST("applyCloseOrder")
    Observable<Object> applyCloseOrder(@Body Map<String, Object> map);

    @POST("applyUpdateStationAddr")
    Observable<Object> applyUpdateStationAddr(@Body Map<String, Object> map);

    @POST("queryRealTimeCarList")
    Observable<Object> queryRealTimeCarList(@Body Map<String, Object> map);


//    优惠卷

    //车辆预警接口
    @POST("coupon/carBlackList")
    Observable<Object> carBlackList(@Body Map<String, Object> map);

    //输入VIN码接口
    @POST("coupon/iscertificationByVin")
    Observable<Object> iscertificationByVin(@Body Map<String, Object> map);

    //扫码兑换信息接口
    @POST("coupon/exchangeScanCode")
    Observable<Object> exchangeScanCode(@Body Map<String, Object> map);
    //兑换确认接口
    @POST("coupon/redeemConfirm")
    Observable<Object> redeemConfirm(@Body Map<String, Object> map);
    //兑换统计图
    @POST("coupon/queryRedeemStatistics")
    Observable<Object> queryRedeemStatistics(@Body Map<String, Object> map);

    //兑换列表接口
    @POST("coupon/queryRedeemRecordList")
    Observable<Object> queryRedeemRecordList(@Body Map<String, Object> map);

    //发券统计图
    @POST("coupon/queryGrantStationRecordList")
    Observable<Object> queryGrantStationRecordList(@Body Map<String, Object> map);

    //发券卡券接口
    @POST("coupon/queryGrantList")
    Observable<Object> queryGrantList(@Body Map<String, Object> map);

    //发券车主信息接口
    @POST("coupon/queryGrantCarInfoList")
    Observable<Object> queryGrantCarInfoList(@Body Map<String, Object> map);

    //发券列表接口
    @POST("coupon/queryOrderList")
    Observable<Object> queryOrderList(@Body Map<String, Object> map);

    //发券扫码接口
    @POST("coupon/grantScanCode")
    Observable<Object> grantScanCode(@Body Map<String, Object> map);


    //发券确认接口
    @POST("coupon/grantConfirm")
    Observable<Object> grantConfirm(@Body Map<String, Object> map);


    //兑换记录列表
    @POST("coupon/queryExchangeList")
    Observable<Object> queryExchangeList(@Body Map<String, Object> map);
    //兑换统计图
    @POST("coupon/queryExchangeStationRecordList")
    Observable<Object> queryExchangeStationRecordList(@Body Map<String, Object> map);
    /**
     * querySpecialActiveList and querySpecialActiveCarList use the active/ prefix, which differs
     * from activity/ used by queryArea.
     */
    @POST("active/querySpecialActiveList")
    Observable<Object> querySpecialActiveList(@Body Map<String, Object> map);
    @POST("queryAuthenticationDetail")
    Observable<Object> queryAuthenticationDetail(@Body Map<String, Object> map);
    /**
     * faceMatch and faceLogin are distinct paths.
     */
    @POST("faceMatch")
    Observable<Object> faceMatch(@Body Map<String, Object> map);

    @POST("active/querySpecialActiveCarList")
    Observable<Object> querySpecialActiveCarList(@Body Map<String, Object> map);
    /**
     * The four demarcate methods use the bare path demarcate and three sub-paths; their names
     * differ from the path words, for example refreshDemarcateResult maps to demarcate/result.
     */
    @POST("demarcate/status")
    Observable<Object> queryDemarcateStatus(@Body Map<String, Object> map);
    /**
     * The bare demarcate path is its own endpoint, separate from its sub-paths.
     */
    @POST("demarcate")
    Observable<Object> demarcate(@Body Map<String, Object> map);
    @POST("demarcate/finish")
    Observable<Object> finishDemarcate(@Body Map<String, Object> map);
    @POST("demarcate/result")
    Observable<Object> refreshDemarcateResult(@Body Map<String, Object> map);
    @POST("notice/appQueryNoticeList")
    Observable<Object> queryNoticeList(@Body Map<String, Object> map);

    /**
     * The name queryArea maps to activity/queryAreaApp, so the path cannot be read from the method
     * name.
     */
    @POST("activity/queryAreaApp")
    Observable<Object> queryArea(@Body Map<String, Object> map);

    @POST("geograp")
    Observable<Object> geograp(@Body Map<String, Object> map);

    /**
     * Paired with applyAppendMaterial only by name; it posts to its own path.
     */
    @POST("getApplyAppendMaterialList")
    Observable<Object> getApplyAppendMaterialList(@Body Map<String, Object> map);

    @POST("getMatterVidApp")
    Observable<Object> getMatterVidApp(@Body Map<String, Object> map);

    /**
     * The body follows the same rule as the other POSTs: a map serialized by the Retrofit
     * instance's converter.
     */
    @POST("uploadEnvProblem")
    Observable<Object> uploadEnvProblem(@Body Map<String, Object> map);
}
