/*
 * Receives results of a list request: first page, later page, success text or error.
 */
package com.evnetia.shortvideo.livevideo.userprofile.callback;

import java.util.List;

public interface API_CallBack {
    public void ArrayData(List arrayList);

    public void ArrayDataNext(List arrayList);

    public void OnSuccess(String response);

    public void OnFail(String error);
}
