/*
 * Turns each screen's request into a call on a freshly created CommentAPIService and returns the
 * RxJava Observable without subscribing, so a request is only posted once the caller subscribes;
 * uploadEnvProblem and dialExpertPhoneRecord are the only methods that subscribe themselves and
 * return nothing. The session token mostly comes in as an argument, but four calls read it from
 * the saved login through token(). No state is kept between calls, and argument values go into the
 * map as given, except that int arguments become text.
 */
package com.velsazo.hystation.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.velsazo.hystation.network.CommentAPIService;
import com.velsazo.hystation.network.RetrofitUtil;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.entity.MaterialInfo;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.coupon.QueryBox;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.CommentConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 所有接口请求: one method per server call. Each builds its request map (or takes the caller's),
 * posts it through CommentAPIService on the io thread and delivers the whole response body
 * (resultCode/code, message, data) on the main thread.
 */
public class CommitViewModel extends AndroidViewModel {

    /**
     * Keeps no fields, so every request below is independent of earlier ones and of which instance
     * makes it.
     */
    public CommitViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Creates a new service proxy on every call instead of caching one, so each request uses
     * whatever Retrofit instance getRetorfit returns at that moment.
     */
    private static CommentAPIService api() {
        return RetrofitUtil.getRetorfit().create(CommentAPIService.class);
    }

    /**
     * subscribeOn runs the request on the io scheduler and observeOn hands results and errors to
     * the main thread, so subscribers may update views directly.
     */
    private static Observable<Object> io(Observable<Object> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** A request map from alternating keys and values. */
    private static Map<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Reads keys and values in pairs; with an odd count the last key is dropped because i + 1
        // must stay below the length, e.g. five items give two entries. A repeated key keeps its
        // later value, null values are stored as null, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The saved login's token, for the calls whose callers pass none. */
    private static String token() {
        // Read at call time, so requests made after a new login carry the new token; only
        // getBaseData, getRnrFlag, queryRepair and queryMainTain use it.
        return MyApplication.getInstance().getUserInfo().getToken();
    }

    // 登录、用户

    public Observable<Object> login(Map<String, Object> params) {
        // Passes the caller's map through unchanged, as do the other methods here that take a Map.
        return io(api().Login(params));
    }

    public Observable<Object> faceLogin(String bestimageBase64, String pushToken) {
        // Sends no session token, only the Base64 face image and the push token.
        return io(api().faceLogin(map("bestimageBase64", bestimageBase64, "pushToken", pushToken)));
    }

    public Observable<Object> logout(String token) {
        return io(api().logout(map("token", token)));
    }

    public Observable<Object> queryStationInfo(String token) {
        // Station info is requested with the token alone.
        return io(api().queryStationInfo(map("token", token)));
    }

    public Observable<Object> update(String version) {
        // The only call that requests a full URL through GetComment instead of a request map; the
        // version is appended to CommentConfig.updateUrl as given, e.g. 2.1 gives
        // updateUrl?version=2.1.
        return io(api().GetComment(CommentConfig.updateUrl + "?version=" + version));
    }

    public Observable<Object> updateDeviceToken(Map<String, Object> params) {
        return io(api().updateDeviceToken(params));
    }

    public Observable<Object> updateUserInfo(String token, String accountName, String phone, String verificationCode) {
        // Sends the account name and phone with a verificationCode, under keys equal to the
        // parameter names.
        return io(api().updateUserInfo(map("token", token, "accountName", accountName, "phone", phone,
                "verificationCode", verificationCode)));
    }

    public Observable<Object> getVerificationCode(Map<String, Object> params) {
        return io(api().getVerificationCode(params));
    }

    public Observable<Object> getRealNameByAccount(String token) {
        return io(api().getRealNameByAccount(map("token", token)));
    }

    public Observable<Object> authenticationSubmit(Map<String, Object> params) {
        return io(api().authenticationSubmit(params));
    }

    public Observable<Object> queryAuthenticationDetail(Map<String, Object> params) {
        return io(api().queryAuthenticationDetail(params));
    }

    public Observable<Object> faceMatch(String token, String accountId, String image) {
        // accountId goes out under the key accountName, and imageType is always BASE64, so image
        // must already be Base64 text.
        return io(api().faceMatch(map("token", token, "accountName", accountId, "image", image, "imageType", "BASE64")));
    }

    public Observable<Object> addCheat(Map<String, Object> params) {
        return io(api().addCheat(params));
    }

    /** Nobody subscribes to this report, so it sends itself; errors are ignored. */
    public void uploadEnvProblem(String token, String packagePath, String packageNames) {
        // The Disposable is dropped, so the report cannot be cancelled and outlives a cleared
        // ViewModel; the empty error consumer keeps a failure away from RxJava's global error
        // handler.
        io(api().uploadEnvProblem(map("token", token, "packagePath", packagePath, "packageNames", packageNames)))
                .subscribe(o -> { }, e -> { });
    }

    // 首页、站点

    public Observable<Object> countWithStatus(Map<String, Object> params) {
        return io(api().countWithStatus(params));
    }

    public Observable<Object> orderAnalyse(Map<String, Object> params) {
        return io(api().orderAnalyse(params));
    }

    public Observable<Object> stationToAcceptOrderCnt(Map<String, Object> params) {
        return io(api().stationToAcceptOrderCnt(params));
    }

    public Observable<Object> getRescuePointLastIndex(String token, String woStatus) {
        return io(api().getRescuePointLastIndex(map("token", token, "woStatus", woStatus)));
    }

    public Observable<Object> saveAppLocation(Map<String, Object> params) {
        return io(api().saveAppLocation(params));
    }

    public Observable<Object> queryStationAddr(String token) {
        return io(api().queryStationAddr(map("token", token)));
    }

    public Observable<Object> applyUpdateStationAddr(String token, String lon, String lat) {
        // Coordinates travel as text under lon and lat, in the same form as geograp, vinInput and
        // recComCar.
        return io(api().applyUpdateStationAddr(map("token", token, "lon", lon, "lat", lat)));
    }

    public Observable<Object> queryArea(String token, String parentId) {
        return io(api().queryArea(map("token", token, "parentId", parentId)));
    }

    public Observable<Object> geograp(String token, String lon, String lat) {
        return io(api().geograp(map("token", token, "lon", lon, "lat", lat)));
    }

    public Observable<Object> stationServiceAccountList(String stationId, String token, String woType) {
        // Here the token is the second argument, not the first; callers must keep the order, since
        // all three are Strings.
        return io(api().stationServiceAccountList(map("stationId", stationId, "token", token, "woType", woType)));
    }

    public Observable<Object> queryFaultInfo(String faultCode, String token) {
        // Named differently from the service method faultInfo it calls; the token comes second.
        return io(api().faultInfo(map("faultCode", faultCode, "token", token)));
    }

    public Observable<Object> getMatterVidApp(String token, String vin, String uniqueCode) {
        return io(api().getMatterVidApp(map("token", token, "vin", vin, "uniqueCode", uniqueCode)));
    }

    public Observable<Object> getBaseData(String opCode, String type, String woCode) {
        // Named differently from the service method basedata; the token is read from the saved
        // login, and opCode, type and woCode are sent as given.
        return io(api().basedata(map("token", token(), "opCode", opCode, "type", type, "woCode", woCode)));
    }

    // 扫码、新建工单

    public Observable<Object> vinInput(String token, String vin, String lon, String lat) {
        // Calls the service method newVinInput with vin, lon and lat as text.
        return io(api().newVinInput(map("token", token, "vin", vin, "lon", lon, "lat", lat)));
    }

    public Observable<Object> getRnrFlag(String vin) {
        // Uses the saved login's token, so only the vin is passed in.
        return io(api().getRnrFlag(map("token", token(), "vin", vin)));
    }

    public Observable<Object> queryWoStatus(String token, String woCode) {
        // Calls the service method woScan, sending only token and woCode.
        return io(api().woScan(map("token", token, "woCode", woCode)));
    }

    public Observable<Object> recComCar(String token, String woCode, String vin, String lon, String lat, String deviceId) {
        // Six String arguments map to keys of the same names; a swapped order would go unnoticed
        // by the compiler.
        return io(api().recComCar(map("token", token, "woCode", woCode, "vin", vin, "lon", lon, "lat", lat,
                "deviceId", deviceId)));
    }

    public Observable<Object> addWorkOrder(Map<String, Object> params) {
        // Calls the service method woAdd with the caller's map.
        return io(api().woAdd(params));
    }

    /** queryRepair and queryMainTain share one path; paramType tells them apart. */
    public Observable<Object> queryRepair() {
        return io(api().queryRepair(map("token", token(), "paramType", "repair")));
    }

    public Observable<Object> queryMainTain() {
        return io(api().queryMainTain(map("token", token(), "paramType", "maintain")));
    }

    public Observable<Object> getCarLocation(String token, String vin) {
        // Calls the service method realTimeLocation for the vin.
        return io(api().realTimeLocation(map("token", token, "vin", vin)));
    }

    // 待接单

    public Observable<Object> queryJobList(String woType, String woStatus, String pageNumber, String pageSize, String token) {
        // Paging goes out as page_number and page_size, the snake_case keys every paged map built
        // here uses; here they arrive as text, while queryHistoryOrder and queryNoticeList take
        // ints.
        return io(api().queryJobList(map("woType", woType, "woStatus", woStatus, "page_number", pageNumber,
                "page_size", pageSize, "token", token)));
    }

    public Observable<Object> getOrderDetail(String woCode, String token) {
        return io(api().getOrderDetail(map("woCode", woCode, "token", token)));
    }

    public Observable<Object> getOperateRecord(String woCode, String token) {
        // Calls the service method woOperateRecord.
        return io(api().woOperateRecord(map("woCode", woCode, "token", token)));
    }

    public Observable<Object> carDetail(String vin, String token, String woCode, String woStatus) {
        return io(api().carDetail(map("vin", vin, "token", token, "woCode", woCode, "woStatus", woStatus)));
    }

    public Observable<Object> takeOrder(String woCode, String woType, String s1, String s2, String s3, String location,
                                        String userId, String content, String token, String stopCarStatus) {
        // All ten String arguments go out under keys equal to their names, so their order must
        // match the call sites exactly.
        return io(api().takeOrder(map("woCode", woCode, "woType", woType, "s1", s1, "s2", s2, "s3", s3,
                "location", location, "userId", userId, "content", content, "token", token,
                "stopCarStatus", stopCarStatus)));
    }

    public Observable<Object> refuseOrder(String woCode, String refuseContent, String location, String token, String refuseType) {
        // refuseType and refuseContent are sent as given; location is one text value, not a
        // lon/lat pair.
        return io(api().refuseOrder(map("woCode", woCode, "refuseContent", refuseContent, "location", location,
                "token", token, "refuseType", refuseType)));
    }

    public Observable<Object> queryServiceActiveItem(String vin, String woCode, String woStatus, String token) {
        return io(api().queryServiceActiveItem(map("vin", vin, "woCode", woCode, "woStatus", woStatus, "token", token)));
    }

    // 工单处理

    public Observable<Object> outhelp(String token, String woCode, String name, String phone, String lon, String lat,
                                      String picUrl, String failFlag, String deviceId, String carNumber) {
        // Calls the service method setOutRepair; like takeOrder, its ten String arguments map to
        // keys of the same names, with lon and lat as separate texts.
        return io(api().setOutRepair(map("token", token, "woCode", woCode, "name", name, "phone", phone, "lon", lon,
                "lat", lat, "picUrl", picUrl, "failFlag", failFlag, "deviceId", deviceId, "carNumber", carNumber)));
    }

    public Observable<Object> secOutRepair(String token, String woCode, String info, String lon, String lat) {
        // info is sent as a single text value with lon and lat.
        return io(api().secOutRepair(map("token", token, "woCode", woCode, "info", info, "lon", lon, "lat", lat)));
    }

    public Observable<Object> timeOutArrival(Map<String, Object> params) {
        return io(api().timeOutArrival(params));
    }

    public Observable<Object> queryRescueRoutePoint(String token, String recordId, String woCode) {
        return io(api().queryRescueRoutePoint(map("token", token, "recordId", recordId, "woCode", woCode)));
    }

    public Observable<Object> repair(Map<String, Object> params) {
        // Calls the service method repairComplete with the caller's map.
        return io(api().repairComplete(params));
    }

    public Observable<Object> secRepair(Map<String, Object> params) {
        return io(api().secRepair(params));
    }

    public Observable<Object> delayUploadPic(String token, String woCode, String recordId, String picUrls, String location) {
        // picUrls is one String, so several photo addresses must already be joined into it by the
        // caller.
        return io(api().delayUploadPic(map("token", token, "woCode", woCode, "recordId", recordId, "picUrls", picUrls,
                "location", location)));
    }

    public Observable<Object> queryMaintenanceItem(String woCode, String token) {
        return io(api().queryMaintenanceItem(map("woCode", woCode, "token", token)));
    }

    public Observable<Object> maintenanceItemDetail(String woCode, String opId, String token) {
        return io(api().maintenanceItemDetail(map("woCode", woCode, "opId", opId, "token", token)));
    }

    public Observable<Object> getMaintItemMateriel(String token, String woCode, String opId, String pageNumber, String pageSize) {
        // Paging arguments are text, sent as page_number and page_size.
        return io(api().getMaintItemMateriel(map("token", token, "woCode", woCode, "opId", opId,
                "page_number", pageNumber, "page_size", pageSize)));
    }

    public Observable<Object> getMaterielList(String token, String keyword, String vinCode, String woCode, int flag) {
        // flag is the only int here and is sent as its decimal text, e.g. 1 becomes "1".
        return io(api().getMaterielList(map("token", token, "keyword", keyword, "vinCode", vinCode, "woCode", woCode,
                "flag", String.valueOf(flag))));
    }

    public Observable<Object> getCarCompMaintStatus(String token, String vinCode, String woCode) {
        return io(api().getCarCompMaintStatus(map("token", token, "vinCode", vinCode, "woCode", woCode)));
    }

    public Observable<Object> iscertificationByVin(String token, String vin) {
        return io(api().iscertificationByVin(map("token", token, "vin", vin)));
    }

    public Observable<Object> queryServerstationAssembly(String token, String woCode) {
        return io(api().queryServerstationAssembly(map("token", token, "woCode", woCode)));
    }

    /** Nobody subscribes to this log, so it sends itself; errors are ignored. */
    public void dialExpertPhoneRecord(String token, String woCode, String name, String expertName, String expertPhone,
                                      String assemblyId, String chipTubeId) {
        // Like uploadEnvProblem it subscribes itself and returns nothing, so callers learn neither
        // success nor failure.
        io(api().dialExpertPhoneRecord(map("token", token, "woCode", woCode, "name", name, "expertName", expertName,
                "expertPhone", expertPhone, "assemblyId", assemblyId, "chipTubeId", chipTubeId)))
                .subscribe(o -> { }, e -> { });
    }

    public Observable<Object> syncServerstationFaultRecord(String token, String woCode, String vinCode) {
        return io(api().syncServerstationFaultRecord(map("token", token, "woCode", woCode, "vinCode", vinCode)));
    }

    public Observable<Object> queryServerstationFaultRecord(String faultRecordId, String token, String pageNumber, String pageSize) {
        // Paged like getMaintItemMateriel, with faultRecordId first and the token second.
        return io(api().queryServerstationFaultRecord(map("faultRecordId", faultRecordId, "token", token,
                "page_number", pageNumber, "page_size", pageSize)));
    }

    public Observable<Object> getFrozenFlag(Map<String, Object> params) {
        // The frozen and thaw flag queries and commits that follow all pass the caller's map
        // straight to the service.
        return io(api().getFrozenFlag(params));
    }

    public Observable<Object> getThawFlag(Map<String, Object> params) {
        return io(api().getThawFlag(params));
    }

    public Observable<Object> woFrozenCommit(Map<String, Object> params) {
        return io(api().woFrozenCommit(params));
    }

    public Observable<Object> woThawCommit(Map<String, Object> params) {
        return io(api().woThawCommit(params));
    }

    public Observable<Object> applyChangeOrder(String token, String woCode, String info, String webPos) {
        // applyChangeOrder and applyCloseOrder both send the position as one webPos text rather
        // than lon and lat.
        return io(api().applyChangeOrder(map("token", token, "woCode", woCode, "info", info, "webPos", webPos)));
    }

    public Observable<Object> applyCloseOrder(String token, String woCode, String closeType, String closeTypeName,
                                              String content, String webPos, String isExistsRecorder) {
        // closeType and closeTypeName are both sent, and isExistsRecorder as given text.
        return io(api().applyCloseOrder(map("token", token, "woCode", woCode, "closeType", closeType,
                "closeTypeName", closeTypeName, "content", content, "webPos", webPos, "isExistsRecorder", isExistsRecorder)));
    }

    public Observable<Object> naviDstancePolicyOutWo(String token, String lon, String lat, String woCode, String woStatus,
                                                     String secRepaire) {
        // The key secRepaire is sent exactly as spelled; changing its spelling changes the
        // request.
        return io(api().naviDstancePolicyOutWo(map("token", token, "lon", lon, "lat", lat, "woCode", woCode,
                "woStatus", woStatus, "secRepaire", secRepaire)));
    }

    public Observable<Object> applyPolicyOutWo(String token, String woCode, String deviceId, String picUrl, String distance,
                                               String cause) {
        // distance and cause are sent as text with the photo address picUrl.
        return io(api().applyPolicyOutWo(map("token", token, "woCode", woCode, "deviceId", deviceId, "picUrl", picUrl,
                "distance", distance, "cause", cause)));
    }

    public Observable<Object> applyAppendMaterial(String token, String woCode, List<MatterInfo> matterList) {
        // Like goodsRecord in addFeedbackOrder, matterList goes into the map as the list object
        // itself; every other value built here is a String.
        return io(api().applyAppendMaterial(map("token", token, "woCode", woCode, "matterList", matterList)));
    }

    public Observable<Object> getSupplementSuppliesList(String token, String woCode) {
        // Calls the service method getApplyAppendMaterialList.
        return io(api().getApplyAppendMaterialList(map("token", token, "woCode", woCode)));
    }

    public Observable<Object> queryDemarcateStatus(String token, String woCode) {
        // The demarcate calls from here to finishDemarcate identify the work by woCode, and all
        // but this status query also send the sim text.
        return io(api().queryDemarcateStatus(map("token", token, "woCode", woCode)));
    }

    public Observable<Object> demarcate(String token, String chassisNum, String sim, String woCode) {
        // chassisNum is sent only by this call.
        return io(api().demarcate(map("token", token, "chassisNum", chassisNum, "sim", sim, "woCode", woCode)));
    }

    public Observable<Object> refreshDemarcateResult(String token, String sim, String woCode) {
        return io(api().refreshDemarcateResult(map("token", token, "sim", sim, "woCode", woCode)));
    }

    public Observable<Object> finishDemarcate(String token, String sim, String woCode) {
        return io(api().finishDemarcate(map("token", token, "sim", sim, "woCode", woCode)));
    }

    // 反馈单

    public Observable<Object> queryFeedbackOrderList(String woCode, String token) {
        return io(api().queryFeedbackOrderList(map("woCode", woCode, "token", token)));
    }

    public Observable<Object> queryFeedbackGoodsList(String token, String orderId) {
        return io(api().queryFeedbackGoodsList(map("token", token, "orderId", orderId)));
    }

    public Observable<Object> addFeedbackOrder(String woCode, String token, String orderCode, String orderLevel,
                                               List<MaterialInfo> goodsRecord, String type, String orderId,
                                               String purchaseWay, String receivingAddress, String contactPerson,
                                               String contactPhone) {
        // Eleven arguments go out under keys of the same names, so call sites must keep this
        // order; type and orderId are sent as given.
        return io(api().addFeedbackOrder(map("woCode", woCode, "token", token, "orderCode", orderCode,
                "orderLevel", orderLevel, "goodsRecord", goodsRecord, "type", type, "orderId", orderId,
                "purchaseWay", purchaseWay, "receivingAddress", receivingAddress, "contactPerson", contactPerson,
                "contactPhone", contactPhone)));
    }

    public Observable<Object> doneFeedbackGoodsApp(String orderId, String goodsIds, String arriveTime, String token) {
        // goodsIds is one String, so several ids must already be joined by the caller.
        return io(api().doneFeedbackGoodsApp(map("orderId", orderId, "goodsIds", goodsIds, "arriveTime", arriveTime,
                "token", token)));
    }

    // 历史、消息、公告

    public Observable<Object> queryHistoryOrder(String token, String stationId, String search, String startDate,
                                                String endDate, int pageNumber, int pageSize) {
        // Calls the service method hisOrderList; the int page arguments become text, e.g.
        // pageNumber 1 and pageSize 20 give "1" and "20".
        return io(api().hisOrderList(map("token", token, "stationId", stationId, "search", search,
                "startDate", startDate, "endDate", endDate, "page_number", String.valueOf(pageNumber),
                "page_size", String.valueOf(pageSize))));
    }

    public Observable<Object> queryNoticeList(String token, String search, int pageNumber, int pageSize, int type,
                                              String startDate, String endDate) {
        // type is an int turned into text as the page arguments are; startDate and endDate are
        // sent as given.
        return io(api().queryNoticeList(map("token", token, "search", search, "page_number", String.valueOf(pageNumber),
                "page_size", String.valueOf(pageSize), "type", String.valueOf(type), "startDate", startDate,
                "endDate", endDate)));
    }

    // 专项活动

    public Observable<Object> querySpecialActiveList(String token, String stationId, String pageNumber, String pageSize,
                                                     String vinCode) {
        return io(api().querySpecialActiveList(map("token", token, "stationId", stationId, "page_number", pageNumber,
                "page_size", pageSize, "vinCode", vinCode)));
    }

    public Observable<Object> querySpecialActiveCarList(String token, String specialActiveId, String dealerId,
                                                        String vinCode, String pageNumber, String pageSize) {
        // dealerId and vinCode are sent with the activity id; page arguments are text.
        return io(api().querySpecialActiveCarList(map("token", token, "specialActiveId", specialActiveId,
                "dealerId", dealerId, "vinCode", vinCode, "page_number", pageNumber, "page_size", pageSize)));
    }

    // 优惠券

    public Observable<Object> carBlackList(String token, String activityId, String pageNumber, String pageSize) {
        return io(api().carBlackList(map("token", token, "activityId", activityId, "page_number", pageNumber,
                "page_size", pageSize)));
    }

    public Observable<Object> exchangeScanCode(String token, String stationId, String consumerCode) {
        // consumerCode is sent as given, with no trimming or checking.
        return io(api().exchangeScanCode(map("token", token, "stationId", stationId, "consumerCode", consumerCode)));
    }

    public Observable<Object> exchangeConfirm(Map<String, Object> params) {
        // Calls the service method redeemConfirm with the caller's map.
        return io(api().redeemConfirm(params));
    }

    public Observable<Object> queryExchangeStatistics(String token, String stationId, String startDate, String endDate) {
        // Calls the service method queryRedeemStatistics for the station and date range.
        return io(api().queryRedeemStatistics(map("token", token, "stationId", stationId, "startDate", startDate,
                "endDate", endDate)));
    }

    /** The records of one activity at a station. */
    public Observable<Object> queryExchangeStationRecordList(String token, String activityId, String stationId,
                                                             String pageNumber, String pageSize) {
        // Shares its name with the coupon-type overload below; Java picks by argument count, five
        // Strings here and seven there, so a call with the wrong count reaches the other endpoint.
        return io(api().queryExchangeStationRecordList(map("token", token, "activityId", activityId,
                "stationId", stationId, "page_number", pageNumber, "page_size", pageSize)));
    }

    /** The redemptions of one coupon type at a station in a date range (page size before number). */
    public Observable<Object> queryExchangeStationRecordList(String token, String couponType, String stationId,
                                                             String start, String end, String pageSize,
                                                             String pageNumber) {
        // Calls the service method queryRedeemRecordList; its dates go out under start and end,
        // not startDate and endDate as in the statistics call.
        return io(api().queryRedeemRecordList(map("token", token, "couponType", couponType, "stationId", stationId,
                "start", start, "end", end, "page_size", pageSize, "page_number", pageNumber)));
    }

    public Observable<Object> queryGrantStationRecordList(String token, String activityId, String stationId,
                                                          String pageNumber, String pageSize) {
        return io(api().queryGrantStationRecordList(map("token", token, "activityId", activityId,
                "stationId", stationId, "page_number", pageNumber, "page_size", pageSize)));
    }

    public Observable<Object> queryGrantCarInfoList(String token, String activityId, String pageNumber, String pageSize) {
        // Paged by activity only, without a station id.
        return io(api().queryGrantCarInfoList(map("token", token, "activityId", activityId,
                "page_number", pageNumber, "page_size", pageSize)));
    }

    public Observable<Object> queryGrantList(QueryBox box) {
        // The request map is whatever ClassUtilPlus.getFieldNameValue builds from the QueryBox,
        // passed to the service unchanged.
        return io(api().queryGrantList(ClassUtilPlus.getFieldNameValue(box)));
    }

    public Observable<Object> queryExchangeList(QueryBox box) {
        // Built from a QueryBox the same way as queryGrantList.
        return io(api().queryExchangeList(ClassUtilPlus.getFieldNameValue(box)));
    }

    public Observable<Object> queryOrderList(String token, String stationId, String vin) {
        return io(api().queryOrderList(map("token", token, "stationId", stationId, "vin", vin)));
    }

    public Observable<Object> startRepair(Map<String, Object> params) {
        return io(api().startRepair(params));
    }

    public Observable<Object> queryAppNoticeDetails(Map<String, Object> params) {
        return io(api().queryAppNoticeDetails(params));
    }

    public Observable<Object> pageView(Map<String, Object> params) {
        // pageView returns an Observable like the rest, so nothing is sent unless the caller
        // subscribes.
        return io(api().pageView(params));
    }
}
