/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed getters and
 * setters. The file is opened when instance is first read, and every put or remove writes
 * synchronously with commit. The single-argument getters fall back to false, 0, 0L or an empty
 * string.
 */
package com.hh.myapplication3.t

import android.content.Context
import android.content.SharedPreferences

import com.hh.myapplication3.App

class BCache private constructor() {

    companion object {
        /**
         * Name of the preferences file; changing it leaves values already stored under the old
         * name unread.
         */
        private const val KEY = "tsb_camera_config_sharepreferences"

        private var bnmeCache: BCache? = null

        /**
         * Kept in the companion but assigned only by the constructor, so it stays null until
         * instance is first read.
         */
        private var sharedPreferences: SharedPreferences? = null

        /**
         * Creates the object on the first read and returns that same object afterwards.
         */
        val instance: BCache
            get() {

                if (bnmeCache == null) {
                    bnmeCache = BCache()
                }
                return bnmeCache as BCache
            }
    }

    init {
        sharedPreferences = App.instance.getSharedPreferences(KEY, Context.MODE_PRIVATE)
    }

    /**
     * 作为boolean获取设置首选项
     */
    fun getBoolean(key: String?): Boolean {

        return getBoolean(key, false)
    }

    /**
     * 作为float获取设置首选项
     */
    fun getFloat(key: String?): Float {

        return getFloat(key, 0f)
    }

    /**
     * 作为Int获取设置首选项
     */
    fun getInt(key: String?): Int {

        return getInt(key, 0)
    }

    /**
     * 作为Long获取设置首选项
     */
    fun getLong(key: String?): Long {

        return getLong(key, 0L)

    }

    /**
     * 作为String获取设置首选项
     */
    fun getString(key: String?): String? {
        return getString(key, "")
    }

    /**
     * 设置一个Boolean型首选项
     */
    fun putBoolean(key: String?, value: Boolean) {

        val editor = sharedPreferences!!.edit()
        editor.putBoolean(key, value)
        // commit blocks until the value is written to disk; its result is discarded here, unlike
        // in remove.
        editor.commit()


    }

    /**
     * 用float值设置首选项
     */
    fun putFloat(key: String?, value: Float) {
        val editor = sharedPreferences!!.edit()
        editor.putFloat(key, value)
        editor.commit()

    }

    /**
     * 用int值设置首选项
     */
    fun putInt(key: String?, value: Int) {
        val editor = sharedPreferences!!.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    /**
     * 使用long值设置首选项
     */
    fun putLong(key: String?, value: Long) {

        val editor = sharedPreferences!!.edit()
        editor.putLong(key, value)
        editor.commit()
    }

    /**
     * 使用String值设置首选项
     */
    fun putString(key: String?, value: String?) {

        val editor = sharedPreferences!!.edit()
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * 从配置首选项中删除值
     */
    fun remove(key: String?): Boolean {
        val editor = sharedPreferences?.edit()
        editor!!.remove(key)
        // Returns false when the write to storage fails. Removing an absent key still commits and
        // returns true.
        return editor.commit()

    }

    /**
     * 根据键作为Boolean读取首选项设置，读取的默认值为def
     */
    fun getBoolean(key: String?, def: Boolean): Boolean {

        // SharedPreferences throws ClassCastException if the key holds another type, for example
        // an Int stored with putInt and read here.
        return sharedPreferences!!.getBoolean(key, def)
    }

    /**
     * 根据键作为float读取首选项设置，读取@def作为默认值
     */
    fun getFloat(key: String?, def: Float?): Float {
        // A null def throws NullPointerException at the !! even when the key exists.
        return sharedPreferences!!.getFloat(key, def!!)
    }

    /**
     * 根据键作为Int读取首选项设置，读取@def作为默认值
     */
    fun getInt(key: String?, def: Int): Int {

        return sharedPreferences!!.getInt(key, def)
    }

    /**
     * 根据键作为Long读取首选项设置，读取@def作为默认值
     */
    fun getLong(key: String?, defaultValue: Long?): Long {

        // As in getFloat, a null defaultValue throws here whether or not the key is stored.
        return sharedPreferences!!.getLong(key, defaultValue!!)
    }

    /**
     * 根据键作为字符串读取首选项设置，读取默认值@def
     */
    fun getString(key: String?, def: String?): String? {
        // Returns def when the key is absent, so getString(key) gives an empty string, not null,
        // for a missing key.
        return sharedPreferences?.getString(key, def)

    }

    /**
     * 检查配置首选项是否包含一个键
     */
    operator fun contains(key: String?): Boolean {

        // contains and has answer the same question; both are true for a key stored with any type.
        return sharedPreferences!!.contains(key)
    }

    /**
     * 检查配置首选项是否包含一个键
     */
    fun has(key: String?): Boolean {

        return sharedPreferences!!.contains(key)
    }
}
