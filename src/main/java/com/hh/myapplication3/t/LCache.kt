/*
 * Gathers the app's persisted settings in one object: each value has a key, given as a constant or
 * a literal, plus a getter and a saver that go through BCache.instance. It covers login state
 * (user ID, token, phone), last known location as strings, device and push identifiers, three
 * choices stored as ints, and one-time flags such as first start and install upload. Nothing is
 * held in memory here, so every read goes back to the store.
 */
package com.hh.myapplication3.t

object LCache {
    const val USERID = "userID"
    const val PHONE = "phone"
    const val PERSON = "hdgfgklh"
    const val CONTACT = "dgmnhj"
    const val APPLIST = "dkjyrft"
    const val GOOGLE_PUSH = "dtjyku"
    const val APP_INSTANCE_ID = "dtjyku2"
    const val TOKEN = "token"
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"
    const val FIRSTSTART = "fistStart"
    const val LOCATION_TYPE = "locationType"

   /**
    * Logging out writes empty strings over phone, token and user ID; other keys, such as device ID
    * and applyId, are left as they were.
    */
   fun exitLogin(){
        savePhone("")
        saveToken("")
        saveUserID("")
    }

    fun savelocationType(locationType:Int){
        BCache.instance.putInt(LOCATION_TYPE,locationType)
    }
    /**
     * Read without a default, unlike the other int reads here, which pass -1.
     */
    val locationType:Int?
        get() = BCache.instance.getInt(LOCATION_TYPE)

    fun changeFirstStarting(){
        BCache.instance.putBoolean(FIRSTSTART,false)
    }
    /**
     * Defaults to true until changeFirstStarting stores false; nothing in this object sets it back
     * to true.
     */
    val firstStarting:Boolean
        get() = BCache.instance.getBoolean(FIRSTSTART,true)


    /**
     * 保存经纬度
     */
    fun saveLongitude(longitude:String?){
        BCache.instance.putString(LONGITUDE,longitude)
    }
    val longitude: String?
        get() = BCache.instance.getString(LONGITUDE)
    /**
     * 保存经纬度
     */
    fun saveLatitude(latitude:String?){
        BCache.instance.putString(LATITUDE,latitude)
    }
    val latitude: String?
        get() = BCache.instance.getString(LATITUDE)
    /**
     * 设备ID
     */
    fun saveDeviceId(deviceId:String?){
        BCache.instance.putString("deviceId",deviceId)
    }

    val deviceId: String?
        get() = BCache.instance.getString("deviceId")

    /**
     * pushToken and appInstanceId use separate keys, so setting one never overwrites the other.
     */
    var pushToken: String?
        get() = BCache.instance.getString(GOOGLE_PUSH)
        set(value) {
            BCache.instance.putString(GOOGLE_PUSH,value)
        }
    var appInstanceId: String?
        get() = BCache.instance.getString(APP_INSTANCE_ID)
        set(value) {
            BCache.instance.putString(APP_INSTANCE_ID,value)
        }
    /**
     * 设备用户登录后 用户ID
     */
    fun saveUserID(id:String?){
        BCache.instance.putString(USERID,id)
    }
    val userID: String?
        get() = BCache.instance.getString(USERID)
    /**
     * 保存用户授权token 非用户ID是用户授权token
     */
    fun saveToken(token:String?){
        BCache.instance.putString(TOKEN,token)
    }
    val token: String?
        get() = BCache.instance.getString(TOKEN)
    /**
     * 保存用户手机号码
     */
    fun savePhone(phone:String?){
        BCache.instance.putString(PHONE,phone)
    }
    val phone: String?
        get() = BCache.instance.getString(PHONE)
    /**
     * 保存联系人授权
     */
    fun savePerson(save:Int){
        BCache.instance.putInt(PERSON,save)
    }
    /**
     * person, contact and appList pass -1 as the read default for a key with no saved value.
     */
    val person: Int
        get() = BCache.instance.getInt(PERSON,-1)
    /**
     * 保存联系人授权
     */
    fun saveContact(save:Int){
        BCache.instance.putInt(CONTACT,save)
    }
    val contact: Int
        get() = BCache.instance.getInt(CONTACT,-1)
    /**
     * 保存手机app list授权
     */
    fun saveAppList(save:Int){
        BCache.instance.putInt(APPLIST,save)
    }
    val appList: Int
        get() = BCache.instance.getInt(APPLIST,-1)

    /**
     * 保存applyid 唯一识别单号
     */
    fun saveApplyId(save:String?){
        BCache.instance.putString("applyId",save)
    }
    /**
     * Shares the "applyId" key with saveApplyId; the !! throws if the store yields null despite
     * the "" default.
     */
    var applyId: String
        get() {
            return BCache.instance.getString("applyId","")!!
        }
        set(value) {
            BCache.instance.putString("applyId",value)
        }
    /**
     * 保存appsflyersstatus
     */
    fun saveAppsFlyerStatus(save: String?) {
        BCache.instance.putString("appsFlyerStatus",save)
    }

    fun getAppsFlyerStatus() = BCache.instance.getString("appsFlyerStatus")
    /**
     * Assigning null is ignored and keeps the stored flag; reads default to false.
     */
    var showLoanSuccessDialog: Boolean?
        get() = BCache.instance.getBoolean("showLoanSuccessDialog",false)
        set(value) {
            if (value != null) {
                BCache.instance.putBoolean("showLoanSuccessDialog",value)
            }
        }

        //标识是否安装信息上传过了
    fun haveUploadInstallInfo(){
        BCache.instance.putBoolean("haveUploadInstallInfo",true)
    }
    /**
     * Set only by haveUploadInstallInfo; this object has no call that clears it.
     */
    val isUploadInstallInfo: Boolean
        get() = BCache.instance.getBoolean("haveUploadInstallInfo",false)
}
