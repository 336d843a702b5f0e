/*
 * Callback receiving an error code, a message and the list of unconsumed purchase records a query
 * found.
 */
package com.norvavio.mobile.modulepay.callback;

import com.norvavio.mobile.modulepay.model.UnconsumedRecord;

import java.util.List;

public interface IQueryUnconsumedRecordCallback {
    void onQueryUnconsumedRecordResponse(int errorCode, String msg, List<UnconsumedRecord> recordList);
}
