/*
 * Orders media beans newest first by comparing addedDate in reverse; queryMediaFiles uses it to
 * merge results.
 */
package com.jaltatia.filemanager

class DateDescComparator : Comparator<MultiMediaBean> {
    override fun compare(o1: MultiMediaBean, o2: MultiMediaBean): Int {
        // 按文件添加时间进行降序排序(从最近到最早)
        return o2.addedDate.compareTo(o1.addedDate)
    }
}
