/*
 * Pages an in-memory list into a PageResult holding a total count and one page of elements, and
 * chunks a list into fixed-size sublists with the leftover chunk first. Both methods return
 * subList views that are backed by the input list.
 */
package com.valdanix.envcloud.xinfeng.util.page;

import com.google.common.collect.Lists;
import com.valdanix.envcloud.xinfeng.util.page.dto.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: list工具类, 根据数量切割list集合 或者分页
 **/
public class ListUtils {

    /**
     *   根据数量分割list集合 大于就截取 小于和等于不处理
     * @param list 需要切割的集合
     * @param count 切割的数量
     * @return 切割后的集合, 余下的部分在最前
     */
    private static <T> List<List<T>> splitListByCount(List<T> list, int count) {

        List<List<T>> result = new ArrayList<List<T>>();
        int size = list.size();
        if(size > count ){
            // several counts full chunks. For example, size 7 and count 3 give several 2, so [6,7)
            // is added first, then [0,3) and [3,6).
            int several = Math.abs(size/count);
            if( (size - several*count) > 0){
                result.add(list.subList(several*count,size));
            }
            for (int i = 1; i < several+1; i++) {
                result.add(list.subList((i-1)*count,i*count));
            }
        }else{
            // When size is at most count, the input list itself is the only chunk.
            result.add(list);
        }

        return result;
    }

    /**
     * 对list集合做分页
     * @param list 数据
     * @param pageIndex 页码, 从1开始
     * @param pageSize 每页数量
     * @param <T> 任意类型
     * @return 总数和当前页数据
     */
    public static <T> PageResult<T> page(List<T> list, Integer pageIndex,Integer pageSize){

        if (list == null){
            return new PageResult<>(0L, Lists.newArrayList());
        }

        int querySize = list.size();

        // When both arguments are null, no paging is applied and the whole list comes back.
        if (pageIndex == null && pageSize == null){

            return new PageResult<>((long)querySize, list);
        }

        // If only one argument is null, or either is not positive, the result has total 0, not the
        // real size.
        boolean pageConditionIllegal = pageIndex == null || pageSize == null || pageIndex <= 0 || pageSize <= 0;

        if (pageConditionIllegal){

            return new PageResult<>(0L, Lists.newArrayList());
        }

        // When the start offset is past the end, the page is empty but the real total is kept. An
        // offset equal to size falls through and gives an empty subList.
        if (pageSize * (pageIndex - 1) > querySize){

            return new PageResult<>((long)querySize, Lists.newArrayList());
        }

        List<T> resultList;
        // The last page is clipped to the list end. For example, size 12, pageSize 5 and pageIndex
        // 3 give [10,12).
        if (pageIndex * pageSize >= querySize){

            resultList = list.subList(pageSize * (pageIndex - 1), querySize);
        }else {

            resultList = list.subList(pageSize * (pageIndex - 1), pageIndex * pageSize);
        }

        return new PageResult<>((long)querySize, resultList);
    }
}
