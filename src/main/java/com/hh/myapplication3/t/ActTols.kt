package com.hh.myapplication3.t

import android.app.Activity

import java.util.Stack

object ActTols {
    private var mActivityStack: Stack<Activity>? = null

    /**
     * 将Activity从栈中移除
     *
     * @param activity 当前activity
     */
    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            mActivityStack!!.remove(activity)
        }
    }

    /**
     * 销毁所有的Activity
     */
    fun removeAllActivities() {
        if (mActivityStack != null) {
            if (mActivityStack!!.size > 0) {
                for (activity in mActivityStack!!) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * 添加Activity到栈中
     *
     * @param activity 当前activity
     */
    fun addActivity(activity: Activity) {
        if (mActivityStack == null) {
            mActivityStack = Stack()
        }
        mActivityStack!!.add(activity)
    }

    /**
     * 获取栈顶的Activity
     */
    fun getTopActivity(): Activity? {
        return if (mActivityStack!!.isEmpty()) {
            null
        } else mActivityStack!![mActivityStack!!.size - 1]
    }

    /**
     * 退出系统
     */
    fun exitSystem() {
        if (mActivityStack != null) {
            if (mActivityStack!!.size > 0) {
                for (activity in mActivityStack!!) {
                    activity.finish()
                }
            }
        }
        System.exit(0)
    }
}
