package com.hh.myapplication3.mb

/**
 * type holds one of the codes 1 to 5 as text, such as "2".
 */
class PerQx {
    /**
     *    位置      1
     *    相机或相册   2
     *    通知      3
     *    电话      4
     *    存储卡     5
     */

    /**
     * title
     */
    var title :String =""
    /**
     * type
     */
    var type :String = ""

    /**
     * content
     */
    var content :String = ""

}
